package com.belbelia.ads;

import android.content.Context;

import com.belbelia.AppConfig;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class takes care of device registration with GCM. If the device is not
 * registered it will start a new GCM registration and asynchronously store the
 * registration ID.
 * 
 */

/*
 * Singleton
 */
public class GcmManager {

    /**
     * Read once when the class is loaded.
     */
    static final String senderId = AppConfig.getGcmSenderId();

    /**
     * Lazy singleton without synchronization. The context passed to later calls of getInstance()
     * is ignored.
     */
    private static GcmManager instance;
    AtomicInteger pendingRegistrations = new AtomicInteger();

    Context context;
    GoogleCloudMessaging gcmClient;
    boolean registering = false;

    /**
     * Shared with GcmRegisterTask, which overwrites it from a background thread.
     */
    String registrationId = "";

    private GcmManager(Context context) {
        this.context = context;
    }

    public static GcmManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmManager(context);
        }
        return instance;
    }

    /**
     * Store current registrationId.
     * 
     * @param context
     *            The context.
     * @param regId
     *            The registrationId.
     */
    void storeRegistrationId(Context context, String regId) {
        DeviceManager.getInstance().saveGcmId(regId);
    }

    /**
     * Only notifies when the context itself implements RegistrationListener; any other context
     * gets no callback.
     */
    void notifyListener(Context context, boolean isNew) {
        if (context instanceof RegistrationListener)
            ((RegistrationListener) context)
                    .onRegistrationResult(registrationId, isNew);
    }

    private void startRegistration() {
        new GcmRegisterTask(this).execute(null, null, null);
    }

    /**
     * After release(), a task that is still running calls notifyListener with a null context, so
     * nothing is notified.
     */
    public void release() {
        context = null;
    }

    /**
     * Checks the device for an existing registrationId. If there is none yet, register now.
     * 
     * @param context
     *            The context.
     */
    public void register(final Context context) {
        // Replaces the stored context on every call, so the most recent caller receives the
        // result.
        this.context = context;
        gcmClient = GoogleCloudMessaging.getInstance(context);
        registrationId = DeviceManager.getInstance().getGcmId();
        if (registrationId.isEmpty()) {
            // The registering flag prevents a second task; GcmRegisterTask clears it in
            // onPostExecute.
            if (!registering) {
                // only start one registration at a time
                registering = true;
                startRegistration();
            }
            // Will be notified when registration completes.
        } else {
            // An existing id is reported with isNew false.
            registering = false;
            notifyListener(context, false);
        }
    }

}
