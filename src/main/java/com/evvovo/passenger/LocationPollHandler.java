/*
 * Polls the edit-place map every 200 ms while the activity is not paused. When the camera target
 * moves, it records the target and time and marks a lookup as pending. Once the target holds still
 * for over 700 ms, one address request is made. A paused activity ends the loop, because no new
 * message is sent.
 */
package com.evvovo.passenger;

import android.os.Handler;
import android.os.Message;

class LocationPollHandler extends Handler {
    final EditPlaceActivity activity;

    LocationPollHandler(EditPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isPaused() == false) {
            if (activity.googleMap != null) {
                final long now = System.currentTimeMillis();
                long msec = now - activity.lastUpdateTime;
                // look up the address once the map target has stayed still for a while
                if (activity.googleMap.getCameraPosition().target.equals(activity.latLng) && msec > 700 && activity.lookupPending) {
                    activity.gpsTracker.requestAddress(activity.latLng);
                    activity.lookupPending = false;
                }

                // Example: the target moves at 0 ms, and the polls at 200, 400 and 600 ms find it
                // still; the poll at 800 ms sees msec 800 and requests the address.
                if (activity.googleMap.getCameraPosition().target.equals(activity.latLng) == false) {
                    activity.lastUpdateTime = now;
                    activity.lookupPending = true;
                    activity.latLng = activity.googleMap.getCameraPosition().target;
                }
            }
            sendEmptyMessageDelayed(0, 200);
        }
    }
}
