package com.dalvovex.limopsdk.passenger;

/**
 * Re-runs GCM initialisation. It relies on gcmRegistrar already being set by startSession.
 */
class RetryTask implements Runnable {
    final LimoTaxiSdk sdk;

    RetryTask(LimoTaxiSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.gcmRegistrar.initialize(sdk.application, sdk);
    }
}
