/*
 * Second stage of a delayed fade-in. When the zero-length animation that set alpha to 0 ends, it
 * starts a 0 to 1 alpha fade with the stored duration and start delay. AlphaResetListener is
 * attached to that fade.
 */
package com.evvovo.passenger.helpers;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

final class FadeInListener extends AnimationListenerAdapter {
    final View view;
    final int duration;
    final int delay;

    FadeInListener(final View view, final int duration, final int delay) {
        this.view = view;
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration);
        fadeIn.setStartDelay(delay);
        // AlphaResetListener keeps this listener in order to reach its view.
        fadeIn.addListener(new AlphaResetListener(this));
        fadeIn.start();
    }
}
