/*
 * Responds to a device shake on the home screen. It starts NotifService, then opens a quick
 * booking for a logged-in user, or the login screen with request code 1 otherwise. shakeHandled is
 * set before anything starts, so repeat shakes are blocked.
 */
package com.evvovo.passenger;

import android.content.Intent;

import com.evvovo.passenger.core.App;
import com.evvovo.passenger.services.NotifService;
import com.evvovo.passenger.shake.ShakeCallback;

class DeviceShakeListener implements ShakeCallback {
    final HomeActivity activity;

    DeviceShakeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void onShake() {
        // shakeHandled lets only the first shake act until home is resumed again.
        if (activity.shakeHandled == false) {
            activity.trackButtonPress("Device Shake");
            activity.shakeHandled = true;
            Intent notifService = new Intent(activity, NotifService.class);
            activity.startService(notifService);
            if (App.getAppHelper().getUser() != null) {
                Intent intent = new Intent(activity.context, NewBookingActivity.class);
                intent.putExtra("quick", true);
                intent.putExtra("shaked", true);
                activity.startActivity(intent);
            } else {
                LoginActivity.launchForResult(activity, 1);
            }
        }
    }
}
