/*
 * Alerts the user once per intent by vibrating for one second and playing the default notification
 * sound.
 */
package com.evvovo.passenger.services;

import android.app.IntentService;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class NotifService extends IntentService {


    public NotifService() {
        super("MyNotifService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            ringtone.play();
            // Sleeping seven seconds keeps the worker thread busy, so queued intents wait; any
            // exception is ignored.
            Thread.sleep(7000);
        } catch (Exception e) {

        }
    }
}
