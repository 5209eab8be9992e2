/*
 * Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric, a crash-reporting service, is not served
 * and needs its servers): a service that Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /** Called once by Fabric.with with the application context. */
    protected abstract void onStart(Context context);
}
