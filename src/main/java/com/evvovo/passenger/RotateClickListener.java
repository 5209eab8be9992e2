/*
 * Click handler that spins the clicked view one full turn around its vertical axis over 500 ms,
 * using a rotationY property animation.
 */
package com.evvovo.passenger;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
    final HomeActivity activity;

    RotateClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "rotationY", new float[]{0.0f, 360.0f}).setDuration(500L).start();
    }
}
