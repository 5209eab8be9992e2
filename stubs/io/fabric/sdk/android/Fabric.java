/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric (a crash-reporting service; not served, and it
 * needs its servers and an API key): with() starts the given kits once per process.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) kit.onStart(context.getApplicationContext());
        }
        return singleton;
    }
}
