/*
 * Broadcast receiver tied to the home activity; onReceive has an empty body, so a delivered
 * broadcast causes no action.
 */
package com.evvovo.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
