/*
 * Applies a stored visibility to a view when run; ViewAnimationHelper posts it with postDelayed
 * for delayed changes before Honeycomb.
 */
package com.evvovo.passenger.helpers;

import android.view.View;

final class SetVisibilityRunnable implements Runnable {
    final View view;
    final int visibility;

    SetVisibilityRunnable(final View view, final int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        view.setVisibility(visibility);
    }
}
