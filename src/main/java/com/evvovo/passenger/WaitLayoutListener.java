/*
 * After every layout pass of the observed tree, stores the cancel frame's height as the map's base
 * padding.
 */
package com.evvovo.passenger;

import android.view.ViewTreeObserver;

class WaitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WaitActivityWithService activity;

    WaitLayoutListener(WaitActivityWithService activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.baseMapPadding = activity.cancelFrame.getHeight();
    }

}
