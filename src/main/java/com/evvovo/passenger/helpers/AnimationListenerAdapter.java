package com.evvovo.passenger.helpers;

import com.nineoldandroids.animation.Animator;

/**
 * No-op listener, so the subclasses can override only the callback they need.
 */
public class AnimationListenerAdapter implements Animator.AnimatorListener {
    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
