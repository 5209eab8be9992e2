package com.evvovo.passenger.helpers;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Reads the view from the FadeInListener that created it, and builds an alpha animation of 1 to 1
 * when the fade ends.
 */
class AlphaResetListener extends AnimationListenerAdapter {
    final FadeInListener fadeIn;

    AlphaResetListener(FadeInListener fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ObjectAnimator.ofFloat(fadeIn.view, "alpha", 1f, 1f);
    }
}
