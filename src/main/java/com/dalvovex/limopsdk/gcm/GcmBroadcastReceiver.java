package com.dalvovex.limopsdk.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM push intents and hands each to the app's message service, holding a wake lock
 * until the service completes the intent (MessageService calls completeWakefulIntent).
 */
public abstract class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * The class name of the app's MessageService subclass.
     */
    public abstract String getServiceClassName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // getServiceClassName must give a fully qualified class name; the package part comes from
        // the running app.
        ComponentName service = new ComponentName(context.getPackageName(), getServiceClassName());
        startWakefulService(context, intent.setComponent(service));
        // RESULT_OK tells the sender of the ordered broadcast that it was handled.
        setResultCode(Activity.RESULT_OK);
    }
}
