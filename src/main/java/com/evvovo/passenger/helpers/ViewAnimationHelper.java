package com.evvovo.passenger.helpers;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.b.a.d;
import com.b.a.s;

/**
 * Visibility changes with alpha fades, done through the com.b.a animator classes.
 */
public class ViewAnimationHelper {
    public static void setVisibilityById(Activity activity, int viewId, int visibility, int duration) {
        View view = activity.findViewById(viewId);

        ViewAnimationHelper.fadeToVisibility(view, visibility, duration);
    }

    /**
     * Does nothing when the activity is null, the view is missing, or the view already has the
     * target visibility.
     */
    public static void setVisibilityAnimated(Activity activity, int viewId, int visibility, int duration, int delay) {
        if (activity != null) {
            View view = activity.findViewById(viewId);

            if (view != null && view.getVisibility() != visibility) {
                int visibilityTarget = visibility;
                boolean hide = visibilityTarget == View.INVISIBLE || visibilityTarget == View.GONE;

                // Before Honeycomb there is no fade. The visibility changes at once, or after the
                // delay.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    if (delay == 0) {
                        view.setVisibility(visibility);
                    } else {
                        view.postDelayed(new SetVisibilityRunnable(view, visibility), delay);
                    }
                } else {
                    if (view.getVisibility() == View.VISIBLE && hide) {
                        s animator = s.a(view, "alpha", 1f, 0f).b(duration);
                        animator.e(delay);
                        animator.a(new AlphaHideListener(view, visibility));
                        animator.a();
                    } else if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE && !hide) {
                        view.setVisibility(visibility);

                        // A zero-length animation pins alpha at 0. Its end listener then starts
                        // the real fade-in with the delay.
                        s animator = s.a(view, "alpha", 0f, 0f).b((long) 0);
                        animator.a(new FadeInListener(view, duration, delay));
                        animator.a();
                    }
                }
            }
        }
    }

    public static void playScaleIn(View view) {
        d set = new d();
        set.a(s.a(view, "scaleY", 0f, 1f), s.a(view, "scaleX", 0f, 1f));
        set.b(700);
        set.a();
    }

    /**
     * Like setVisibilityAnimated but with no delay and no API-level check. A null view is ignored.
     */
    public static void fadeToVisibility(View view, int visibility, int duration) {
        if (view != null && view.getVisibility() != visibility) {
            int visibilityTarget = visibility;
            boolean hide = visibilityTarget == View.INVISIBLE || visibilityTarget == View.GONE;

            if (view.getVisibility() == View.VISIBLE && hide) {
                s animator = s.a(view, "alpha", 1f, 0f).b(duration);
                animator.a(new HideAfterFadeOutListener(view, visibility));
                animator.a();
            } else if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE && !hide) {
                s animator = s.a(view, "alpha", 0f, 1f).b(duration);
                animator.a(new ShowAfterFadeInListener(view, visibility));
                animator.a();
            }
        }
    }
}
