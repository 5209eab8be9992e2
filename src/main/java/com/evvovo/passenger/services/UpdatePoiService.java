/*
 * Short-lived service that registers geofences through GeofenceManager and stops itself once the
 * manager reports success or an error.
 */
package com.evvovo.passenger.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evvovo.passenger.geofence.GeofenceCallback;
import com.evvovo.passenger.geofence.GeofenceManager;

public class UpdatePoiService extends Service implements GeofenceCallback {

    private GeofenceManager poiUpdater;

    public static void start(final Context context) {
        context.startService(new Intent(context, UpdatePoiService.class));
    }

    @Override
    public void onSuccess() {
        stopSelf();
    }

    @Override
    public void onError(String message) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is both the context and the callback that receives the result.
        poiUpdater = new GeofenceManager(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        poiUpdater.register();
        // Each start command registers again; if the process is killed, the system does not
        // recreate the service.
        return START_NOT_STICKY;
    }
}
