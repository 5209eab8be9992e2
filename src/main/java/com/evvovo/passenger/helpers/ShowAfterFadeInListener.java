/*
 * End listener for the fade-in in fadeToVisibility. It applies the target visibility again once
 * alpha reaches 1 and creates an alpha animator of 1 to 1 for the view.
 */
package com.evvovo.passenger.helpers;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

final class ShowAfterFadeInListener extends AnimationListenerAdapter {
    final View view;
    final int visibility;

    ShowAfterFadeInListener(final View view, final int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(visibility);
        ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
    }
}
