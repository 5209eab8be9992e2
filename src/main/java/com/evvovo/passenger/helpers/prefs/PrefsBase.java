/*
 * Base for the preference helpers: every subclass reads and writes one private preferences file
 * through these static methods. Each save opens an editor, puts one value and commits it
 * synchronously, so the write reaches disk before the method returns, on the caller's thread.
 */
package com.evvovo.passenger.helpers.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvovo.passenger.core.App;

public class PrefsBase {

    protected static final SharedPreferences preferences() {
        // App.instance must already be set; the file is looked up again on every call.
        return App.instance.getSharedPreferences("limo_pref", Context.MODE_PRIVATE);
    }

    protected static final void saveFloat(String key, float value) {
        SharedPreferences.Editor edit = preferences().edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    protected static final void saveInt(String key, int value) {
        SharedPreferences.Editor edit = preferences().edit();
        edit.putInt(key, value);
        edit.commit();
    }

    protected static final void saveLong(String key, long value) {
        SharedPreferences.Editor edit = preferences().edit();
        edit.putLong(key, value);
        edit.commit();
    }

    protected static final void saveString(String key, String value) {
        SharedPreferences.Editor edit = preferences().edit();
        edit.putString(key, value);
        edit.commit();
    }

    protected static final void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = preferences().edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
}
