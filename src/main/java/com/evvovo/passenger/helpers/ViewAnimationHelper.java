/*
 * Changes a view's visibility with an alpha fade instead of at once. Hiding fades alpha from 1 to
 * 0 and applies the hidden state in an end listener, which also puts alpha back to 1 so the next
 * show starts from a known value. Showing makes the view visible first and then fades alpha from 0
 * to 1. setVisibilityAnimated adds a start delay and falls back to plain or posted changes before
 * Honeycomb; fadeToVisibility has no delay.
 */
package com.evvovo.passenger.helpers;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Visibility changes with alpha fades, done through the NineOldAndroids animator classes.
 */
public class ViewAnimationHelper {
    public static void setVisibilityById(Activity activity, int viewId, int visibility, int duration) {
        // A missing id gives a null view, which fadeToVisibility ignores.
        View view = activity.findViewById(viewId);

        ViewAnimationHelper.fadeToVisibility(view, visibility, duration);
    }

    public static void setVisibilityAnimated(Activity activity, int viewId, int visibility, int duration, int delay) {
        // Does nothing when the activity or the view is null, or when the view already has the
        // target visibility.
        if (activity != null) {
            View view = activity.findViewById(viewId);

            if (view != null && view.getVisibility() != visibility) {
                // INVISIBLE and GONE both count as hiding.
                boolean hide = visibility == View.INVISIBLE || visibility == View.GONE;

                // Before Honeycomb there is no fade: the change is applied at once, or after delay
                // ms through a posted runnable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    if (delay == 0) {
                        view.setVisibility(visibility);
                    } else {
                        view.postDelayed(new SetVisibilityRunnable(view, visibility), delay);
                    }
                } else {
                    // Hide: the fade starts after delay, and the view stays VISIBLE until
                    // AlphaHideListener applies the target state and sets alpha back to 1.
                    if (view.getVisibility() == View.VISIBLE && hide) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(duration);
                        animator.setStartDelay(delay);
                        animator.addListener(new AlphaHideListener(view, visibility));
                        animator.start();
                    } else if ((view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) && !hide) {
                        // Show: the view becomes visible at once, so alpha must already be 0 or
                        // the view would appear fully during the delay. The zero-length 0 to 0
                        // animation sets it to 0, and FadeInListener then runs the delayed fade.
                        // With duration 300 and delay 500, the view is transparent for 500 ms and
                        // then fades in over 300 ms.
                        view.setVisibility(visibility);

                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f).setDuration(0);
                        animator.addListener(new FadeInListener(view, duration, delay));
                        animator.start();
                    } else {
                        // From one hidden state to the other: a plain change, nothing to fade.
                        view.setVisibility(visibility);
                    }
                }
            }
        }
    }

    /**
     * Scales the view from 0 to 1 on both axes at the same time over 700 ms.
     */
    public static void playScaleIn(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f), ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f));
        set.setDuration(700);
        set.start();
    }

    /**
     * Takes the same hide and show paths as setVisibilityAnimated, with no delay and no API level
     * check; a null view or an unchanged visibility does nothing.
     */
    public static void fadeToVisibility(View view, int visibility, int duration) {
        if (view != null && view.getVisibility() != visibility) {
            boolean hide = visibility == View.INVISIBLE || visibility == View.GONE;

            if (view.getVisibility() == View.VISIBLE && hide) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(duration);
                // After the fade, HideAfterFadeOutListener applies the hidden state and brings
                // alpha back to 1.
                animator.addListener(new HideAfterFadeOutListener(view, visibility));
                animator.start();
            } else if ((view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) && !hide) {
                // Shown first, so the fade-in is seen.
                view.setVisibility(visibility);
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration);
                // The end listener sets the same visibility again, which is already in place.
                animator.addListener(new ShowAfterFadeInListener(view, visibility));
                animator.start();
            } else {
                // A change between the two hidden states needs no fade.
                view.setVisibility(visibility);
            }
        }
    }
}
