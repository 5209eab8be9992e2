/*
 * Drives the sliding image: every 20 ms it redraws the view, advancing its phase while paused is
 * set, and stops rescheduling once stopped is true.
 */
package com.evvovo.passenger.views;

import android.os.Handler;
import android.os.Message;

class AnimHandler extends Handler {

    final SlidingImageView view;

    AnimHandler(SlidingImageView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!view.stopped) {
            if (view.paused) {
                view.advancePhase();
            }
            view.invalidate();
            sendEmptyMessageDelayed(0, 20);
        }
    }
}
