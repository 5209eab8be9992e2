/*
 * Runs one push-service registration off the main thread for a GcmManager and hands the result
 * back on the main thread. doInBackground writes the new id, or "" after an IOException, straight
 * into the manager's registrationId field. onPostExecute then saves a non-empty id and notifies
 * the listener with isNew true, even after a failure. It also clears the registering flag so that
 * the next register call can start another task.
 */
package com.belbelia.ads;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask<Object, Object, Object> {

    final GcmManager manager;

    GcmRegisterTask(final GcmManager manager) {
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String msg = "";
        try {
            if (manager.gcmClient == null) {
                manager.gcmClient = GoogleCloudMessaging.getInstance(manager.context);
            }
            manager.registrationId = manager.gcmClient.register(GcmManager.senderId);
            msg = "Device registered, registration ID=" + manager.registrationId;
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
            manager.registrationId = "";
        }
        return msg;
    }

    @Override
    protected void onPostExecute(Object msg) {
        if (!TextUtils.isEmpty(manager.registrationId))
            manager.storeRegistrationId(manager.context, manager.registrationId);
        manager.notifyListener(manager.context, true);
        manager.registering = false;
    }
}
