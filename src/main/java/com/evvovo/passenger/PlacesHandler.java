package com.evvovo.passenger;

import android.os.Handler;
import android.os.Message;

/**
 * Any message posted to this handler hides the soft keyboard, whatever its contents; onCreate posts
 * one once the filter field may have taken focus.
 */
class PlacesHandler extends Handler {

    final PlacesActivity activity;

    PlacesHandler(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message what and arguments are ignored.
        activity.hideKeyboard();
    }

}
