package com.dalvovex.limopsdk.gcm;

/**
 * A callback that notifies the listeners when the {@link GcmRegistrar} got a registration id from the GCM.
 */
public interface RegistrationListener {
    /**
     * notExist is true after a fresh registration attempt and false when a stored id was reused.
     */
    void onRegistered(String gcmId, boolean notExist);
}
