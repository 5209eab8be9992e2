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
    
    OrderedResultReceiver(GeofenceReceiver receiver, PointOfInterest poi, int requestCode) {
        this.receiver = receiver;
        this.poi = poi;
        this.requestCode = requestCode;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any earlier receiver that changed the result code away from RESULT_OK stops the
        // notification.
        boolean canceled = getResultCode() != Activity.RESULT_OK;
        if(!canceled)
            receiver.showNotification(context, poi, intent, requestCode);
    }
}
