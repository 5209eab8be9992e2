/*
 * Receives the outcome of LimoTaxiSdk.connect as success or failure, with no data.
 */
package com.dalvovex.limopsdk.passenger;

public interface AuthCallback {
    void onSuccess();
    void onFailure();
}
