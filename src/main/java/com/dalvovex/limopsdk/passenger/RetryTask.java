package com.dalvovex.limopsdk.passenger;

/**
 * Re-runs GCM initialisation. It relies on geofenceMonitor already being set by startSession.
 */
class RetryTask implements Runnable {
    final LimoTaxiSdk sdk;

    RetryTask(LimoTaxiSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.geofenceMonitor.initialize(sdk.application, sdk);
    }
}
