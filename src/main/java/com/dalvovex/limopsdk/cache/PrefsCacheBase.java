/*
 * Base for caches kept in SharedPreferences: each subclass names its preferences file through
 * getPrefsName, and the helpers read and write values there. They reach the file through one
 * Application held in a static field shared by every subclass, so setApplication must run before
 * getPrefs is called.
 */
package com.dalvovex.limopsdk.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsCacheBase {
    private static Application application;

    public static void setApplication(Application app) {
        PrefsCacheBase.application = app;
    }

    protected abstract String getPrefsName();

    /**
     * commit writes synchronously; its result is dropped here, while putStringValue returns it.
     */
    protected void putLongValue(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    protected boolean putStringValue(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    protected String getStringValue(String key) {
        return getPrefs().getString(key, null);
    }

    protected SharedPreferences getPrefs() {
        return application.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }
}
