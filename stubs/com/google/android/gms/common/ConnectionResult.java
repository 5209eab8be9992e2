/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: the outcome of
 * a client connection. The stand-in carries no resolution (there is no Play services app to
 * resolve anything), so hasResolution() is false.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    /** Without a resolution there is nothing to start, as in the real class. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
