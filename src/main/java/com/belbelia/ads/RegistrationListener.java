package com.belbelia.ads;

/**
 * A listener for GCM registration events.
 */

public interface RegistrationListener {
    /**
     * Notifies the listener that a registration event has happened.
     * 
     * @param registrationId
     *            The GCM registrationId.
     * @param isNewVersion
     *            True if a new registration was just attempted, false if an
     *            existing registrationId was found.
     */
    void onRegistrationResult(String registrationId, boolean isNewVersion);
}
