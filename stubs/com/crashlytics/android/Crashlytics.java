/*
 * Stand-in for Fabric's com.crashlytics.android.Crashlytics (a crash-reporting service; not served,
 * and it needs its servers): logException writes the exception to the log instead of sending it.
 * The sources also called it as com.crash.report.CrashReporter, com.reporting.core.ErrorReporter
 * and com.errorlog.report.ErrorReporter; those callers now use this class.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    @Override
    protected void onStart(Context context) {
        Log.i(TAG, "Crash reporting started for " + context.getPackageName());
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
