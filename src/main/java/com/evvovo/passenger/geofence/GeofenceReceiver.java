package com.evvovo.passenger.geofence;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.HomeActivity;
import com.evvovo.passenger.core.AppState;

import java.util.List;

/**
 * Listener for geofence transition changes.
 *
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition. Creates a notification
 * as the output.
 */
public class GeofenceReceiver extends BroadcastReceiver {
    /**
     * Action string derived from this class's canonical name so it cannot clash with other apps.
     */
    public static final String ACTION_ENTER_POI = GeofenceReceiver.class.getCanonicalName()+".ENTER_POI";
    
    private Intent buildIntent(Context context, PointOfInterest poi) {
        Intent resultIntent = null;
        try {
            // The target screen is named by the stored point of interest; an unknown class falls
            // back to HomeActivity without extras.
            Class<?> cls = Class.forName(poi.getActivityClassName());
            resultIntent = new Intent(context, cls);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same keys as the home screen's restore: the extras JSON and the address.
            resultIntent.putExtra("data", poi.getExtras().toString());
            resultIntent.putExtra("address", poi.getAddress());
        }
        catch (ClassNotFoundException cnf) {
            cnf.printStackTrace();
            resultIntent = new Intent(context, HomeActivity.class);
        }
        return resultIntent;
    }

    void showNotification(Context context, PointOfInterest poi, Intent intent, int requestCode) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context);

        notificationBuilder.
                setContentTitle(poi.getTitle()).
                setAutoCancel(true).
                setSmallIcon(R.drawable.ic_launcher).
                setContentText(poi.getContentText()).
                setLights(Color.RED, 1000, 3000).
                setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Set the pending intent to be initiated when the user touches
        // the notification.

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Add the Intent that starts the Activity, together with its parent stack.
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent notificationIntent = stackBuilder.getPendingIntent(requestCode,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(notificationIntent);


        // Issue the notification
        notificationManager.notify(requestCode, notificationBuilder.build());
    }
    
    /**
     * Ids with no stored point of interest are ignored.
     */
    private void handleTransition(Context context, String requestId, int transitionType, int requestCode) {
        GeofenceStore store = new GeofenceStore(context);
        PointOfInterest poi = store.getGeofence(requestId);
        if(poi != null) {
            Intent resultIntent = buildIntent(context, poi);
            // 1 = enter, 2 = exit
            if(transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
                reportEnter(poi);
                // Sent as an ordered ENTER_POI broadcast restricted by the permission string; the
                // initial code is 0 and OrderedResultReceiver shows the notification for
                // resultIntent only if a receiver (a resumed screen) answered RESULT_OK.
                context.sendOrderedBroadcast(new Intent(ACTION_ENTER_POI), "com.evvovo.local", new OrderedResultReceiver(this, poi, resultIntent, requestCode), null, Activity.RESULT_CANCELED, null, null);
            } else if(transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
                // Leaving any fence clears the whole saved state, not just this fence's entry.
                AppState.clear();
            }
        }
    }
    
    private void reportEnter(PointOfInterest poi) {
        AppState.save(poi.getName(), poi.getActivityClassName(), poi.getAddress(), poi.getExtras());
    }

    /**
     * Handles incoming intents
     * @param context The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // First check for errors
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // On an error event no transitions are processed at all.
        if (geofencingEvent.hasError()) {// Get the error code
            int errorCode = geofencingEvent.getErrorCode();// Log the error
            Log.e("ReceiveTransitionsIntnt", "Location Services error: " + Integer.toString(errorCode));
        } else {
            // Get the type of transition (1 = entry, 2 = exit)
            int transitionType = geofencingEvent.getGeofenceTransition();// Test that a valid transition was reported
            if ((transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) ||
                    (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT)) {
                List<Geofence> triggerList = geofencingEvent.getTriggeringGeofences();
                String[] geofenceIds = new String[triggerList.size()];
                // Ids are collected first, then handled in a second pass in the same order.
                for (int i = 0; i < geofenceIds.length; i++)
                    geofenceIds[i] = triggerList.get(i).getRequestId();
                
                for(int i=0;i<geofenceIds.length;i++)
                    handleTransition(context, geofenceIds[i], transitionType, i);
            } else {
                Log.e("ReceiveTransitionsIntnt",  "Geofence transition error: " + transitionType);
            }
        }
    }
}
