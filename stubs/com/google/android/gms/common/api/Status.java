/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status: a status code
 * (0 = success). The stand-ins never answer a status that needs a resolution, so none carries one.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public final class Status implements Result {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    /** Without a resolution there is nothing to start, as in the real class. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
