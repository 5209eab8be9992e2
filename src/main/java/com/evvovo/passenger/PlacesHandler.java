package com.evvovo.passenger;

import android.os.Handler;
import android.os.Message;

/**
 * Any message posted to this handler triggers a refresh of the places list, whatever its contents.
 */
class PlacesHandler extends Handler {

    final PlacesActivity activity;

    PlacesHandler(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message what and arguments are ignored.
        activity.refresh();
    }

}
