package com.evvovo.passenger.helpers;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * End listener for the delayed fade-out. It applies the target visibility and sets alpha back to 1.
 */
final class AlphaHideListener extends AnimationListenerAdapter {
    final View view;
    final int visibility;

    AlphaHideListener(final View view, final int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(visibility);
        ObjectAnimator.ofFloat(view, "alpha", 1f, 1f).start();
    }
}
