package com.evvovo.passenger.helpers;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Applies the hidden visibility once the fade-out ends, then starts an alpha animation of 1 to 1.
 */
final class HideAfterFadeOutListener extends AnimationListenerAdapter {
    final View view;
    final int visibility;

    HideAfterFadeOutListener(final View view, final int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(visibility);
        ObjectAnimator.ofFloat(view, "alpha", 1f, 1f).start();
    }
}
