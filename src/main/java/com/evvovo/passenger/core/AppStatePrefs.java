/*
 * Preference store for AppState, kept in its own file named after AppState's canonical class name
 * plus ".prefs". Each field maps to one fixed key, and clear removes all four.
 */
package com.evvovo.passenger.core;

import com.belbelia.prefs.PrefsStore;

class AppStatePrefs extends PrefsStore {

	@Override
	protected String getPrefsName() {
		return AppState.class.getCanonicalName() + ".prefs";
	}

	void setState(String value) { savePref("prefs.AppState", value); }
	String getState() { return getString("prefs.AppState"); }

	String getData() { return getString("prefs.AppStateData"); }
	void setData(String value) { savePref("prefs.AppStateData", value); }

	String getAction() { return getString("prefs.AppStateAction"); }
	void setAction(String value) { savePref("prefs.AppStateAction", value); }

	String getBackground() { return getString("prefs.AppBackground"); }
	void setBackground(String value) { savePref("prefs.AppBackground", value); }

	public void clear() {
		removePref("prefs.AppStateAction");
		removePref("prefs.AppStateData");
		removePref("prefs.AppBackground");
		removePref("prefs.AppState");
	}

}
