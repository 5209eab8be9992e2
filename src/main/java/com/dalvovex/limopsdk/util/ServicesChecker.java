package com.dalvovex.limopsdk.util;

import android.app.Application;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Tells whether Google Play services, which push registration needs, can be used on this device.
 */
public final class ServicesChecker {

    public static boolean isAvailable(Application application) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS;
    }
}
