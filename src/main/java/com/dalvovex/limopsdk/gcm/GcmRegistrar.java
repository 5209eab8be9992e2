/*
 * Process-wide holder for the GCM registration. initialize loads a saved token from DeviceInfo and
 * reports it at once, or starts a RegisterTask that fetches, saves and then reports a new one.
 * RegisterTask notifies the listener set in initialize. registrationId is shared state that the
 * background task writes.
 */
package com.dalvovex.limopsdk.gcm;

import android.app.Application;

import com.dalvovex.limopsdk.util.DeviceInfo;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles the registration for the GCM service.
 */
public class GcmRegistrar {

    /**
     * Created once; later getInstance calls ignore their arguments, so the first senderId stays.
     */
    private static GcmRegistrar instance;

    GoogleCloudMessaging gcm;
    AtomicInteger attempts = new AtomicInteger();
    private RegistrationListener listener;
    String registrationId = "";
    Application application;
    final String senderId;


    private GcmRegistrar(Application application, String senderId) {
        this.application = application;
        this.senderId = senderId;
    }

    public static GcmRegistrar getInstance(Application application, String senderId){
        if(instance == null){
            instance = new GcmRegistrar(application, senderId);
        }
        return instance;
    }

    private void register(){
        new RegisterTask(this).execute(null, null, null);
    }

    /**
     * notExist is false for a cached token and true after a registration attempt, even a failed
     * one that left registrationId empty.
     */
    final void notifyListener(boolean notExist) {
        if (listener != null) {
            listener.onRegistered(registrationId, notExist);
        }
    }

    final void saveRegistrationId(Application context, String regId) {
        DeviceInfo.getInstance(context).saveGcmToken(regId);
    }

    public void initialize(Application application, RegistrationListener listener) {
        this.application = application;
        this.listener = listener;
        this.gcm = GoogleCloudMessaging.getInstance(application);
        // isEmpty is called on the result next, so DeviceInfo must return a non-null string here.
        this.registrationId = DeviceInfo.getInstance(application).loadGcmToken();

        if (registrationId.isEmpty()) {
            // Asynchronous: the listener is called later from RegisterTask.onPostExecute, not
            // before initialize returns.
            register();
        } else {
            notifyListener(false);
        }
    }



}
