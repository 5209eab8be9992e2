/*
 * AsyncTask that makes the blocking GCM register call off the main thread and stores the new id
 * through GcmRegistrar. It then notifies the registrar's listener on the main thread.
 */
package com.dalvovex.limopsdk.gcm;

import android.os.AsyncTask;

import com.dalvovex.limopsdk.passenger.LimoTaxiSdk;
import com.dalvovex.limopsdk.util.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Wraps the process of obtaining a registration id from the GCM.
 */
class RegisterTask extends AsyncTask<Object, Object, Object> {
    final GcmRegistrar owner;

    RegisterTask(GcmRegistrar owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String msg;
        try {
            // Creates the GCM client lazily if the owner does not have one yet.
            if (owner.gcm == null) {
                owner.gcm = GoogleCloudMessaging.getInstance(owner.application);
            }

            // Writes the shared registrationId from the background thread; notifyListener reads it
            // later in onPostExecute.
            owner.registrationId = owner.gcm.register(owner.senderId);
            msg = "Device registered, registration ID=" + owner.registrationId;

            // The id is logged as a warning only when LimoTaxiSdk reports production.
            if (LimoTaxiSdk.isProduction()) {
                Logger.logWarning("GCM_", "Registered");
                Logger.logWarning("GCM_", owner.registrationId);
            }

            owner.saveRegistrationId(owner.application, owner.registrationId);

        } catch (IOException ex) {
            Logger.logWarning("GCM_", "Register error");
            Logger.logWarning("GCM_", ex.getMessage());

            msg = "Error :" + ex.getMessage();
            // On failure the id is reset to empty and nothing is saved.
            owner.registrationId = "";
        }
        // The message is only diagnostic; onPostExecute ignores it.
        return msg;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Always passes notExist as true, so a listener must check for an empty id to detect a
        // failed registration.
        owner.notifyListener(true);
    }


}
