/*
 * Keeps a process-wide static Context, set by AppCore.init from the Application passed on first
 * initialisation, plus static slots for preference names and a cached value.
 */
package com.dalvovex.core;

import android.content.Context;

/**
 * Holds the global application context.
 */
@SuppressWarnings("unused")
public final class AppContext {
    private static Context context;

    private static String prefsName = null;
    private static String prefsKey = null;
    private static String prefsValue = null;

    private static final Object lock = new Object();
    private static String cachedValue = null;

    protected static void setContext(Context context) {
        AppContext.context = context;
    }
}
