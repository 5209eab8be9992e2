package com.evvovo.passenger.geofence;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Final receiver of the ordered broadcast; decides whether the geofence notification is shown.
 */
class OrderedResultReceiver extends BroadcastReceiver {
    
    final GeofenceReceiver receiver;
    final int requestCode;
    final PointOfInterest poi;
    final Intent resultIntent;
    
    OrderedResultReceiver(GeofenceReceiver receiver, PointOfInterest poi, Intent resultIntent, int requestCode) {
        this.receiver = receiver;
        this.poi = poi;
        this.resultIntent = resultIntent;
        this.requestCode = requestCode;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast starts with code 0, so the notification shows only when an earlier
        // receiver (a resumed screen) answered RESULT_OK.
        boolean canceled = getResultCode() != Activity.RESULT_OK;
        if(!canceled)
            receiver.showNotification(context, poi, resultIntent, requestCode);
    }
}
