/*
 * Receiver BaseActivity registers while resumed for GeofenceReceiver.ACTION_ENTER_POI; on each
 * broadcast it only sets the result code to RESULT_OK.
 */
package com.evvovo.passenger.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResultReceiver extends BroadcastReceiver {
    final BaseActivity host;

     ResultReceiver(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        setResultCode(Activity.RESULT_OK);
    }
}
