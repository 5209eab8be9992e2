/*
 * Counts one vehicle fetch attempt and starts the fetch; VehicleRefreshCallback decides whether it
 * runs again.
 */
package com.dalvovex.limopsdk.passenger;

class VehicleRefreshTask implements Runnable {
    final LimoTaxiSdk sdk;

    VehicleRefreshTask(LimoTaxiSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.refreshCount++;
        sdk.vehicleFetcher.fetchVehicles(new VehicleRefreshCallback(this));
    }
}
