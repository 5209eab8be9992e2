package com.belbelia;

/**
 * Library-wide settings, set once by the app at start.
 */
public final class AppConfig {
    /**
     * Plain static fields with no locking; each setter only overwrites the value, so the last call
     * at start wins.
     */
    private static boolean loggingEnabled;
    private static boolean strictModeEnabled;
    private static boolean cachingEnabled;
    private static boolean testingEnabled;

    /**
     * Google Cloud Messaging sender id used by GcmManager; null until the app gives one.
     */
    private static String gcmSenderId;

    public static String getGcmSenderId() {
        return gcmSenderId;
    }

    /**
     * Null is accepted and puts the sender id back to unset.
     */
    public static void setGcmSenderId(String senderId) {
        gcmSenderId = senderId;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setStrictModeEnabled(boolean enabled) {
        strictModeEnabled = enabled;
    }

    public static void setCachingEnabled(boolean enabled) {
        cachingEnabled = enabled;
    }

    public static void setTestingEnabled(boolean enabled) {
        testingEnabled = enabled;
    }
}
