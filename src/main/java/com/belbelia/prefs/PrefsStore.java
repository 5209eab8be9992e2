package com.belbelia.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base class for storing and retrieving strings in a private SharedPreferences
 * file whose name is given by the subclass.
 */
public abstract class PrefsStore {
    /**
     * init() must be called before any subclass reads or writes preferences.
     */
    private static Application application; 

	public static void init(final Application application) {
		PrefsStore.application = application;
	}

	protected abstract String getPrefsName();
	
	/**
	 * Save a key/value pair in the SharedPreferences
	 * @param name the key
	 * @param value the value
	 * @return True if the operation succeeded.
	 */
	protected boolean savePref(final String name, final String value) {
		// commit() writes synchronously and returns whether the write succeeded.
		return getPreferences().edit().putString(name, value).commit();
	}
	
	/**
	 * Returns null rather than "" for a missing key, so callers can tell absent from empty.
	 */
	protected String getString(final String name) {
		return getPreferences().getString(name, null);  // null for "undefined" strings
	}
	
	protected SharedPreferences getPreferences() {
		return application.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
	}
	
	protected void removePref(String key) {
		getPreferences().edit().remove(key).commit();
	}
	
}
