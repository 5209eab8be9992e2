/*
 * Records that the app crashed in the same "apprate_prefs" file that AppRater reads, then hands
 * the exception to the wrapped handler.
 */
package com.evvovo.passenger.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashTrackingHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    SharedPreferences preferences;

    public CrashTrackingHandler(final Thread.UncaughtExceptionHandler defaultHandler, final Context context) {
        preferences = context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        // commit writes synchronously, so the flag is stored before the process ends.
        preferences.edit().putBoolean("pref_app_has_crashed", true).commit();
        // Passing the exception on keeps the normal crash behaviour.
        defaultHandler.uncaughtException(thread, throwable);
    }
}
