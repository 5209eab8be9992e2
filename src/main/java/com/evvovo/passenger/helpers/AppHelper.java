package com.evvovo.passenger.helpers;

import android.content.Context;

import com.belbelia.prefs.PrefsStore;
import com.dalvovex.limopsdk.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the signed-in passenger's profile, kept in private preferences so it outlives the process.
 * Each read returns a fresh copy parsed from the stored JSON.
 */
public final class AppHelper extends PrefsStore {
	/**
	 * Created eagerly; every getInstance call returns this one object.
	 */
	private static final AppHelper instance = new AppHelper();

	/**
	 * The context is not kept: the preferences are reached through the application that
	 * App.onCreate hands to PrefsStore.init.
	 */
	public static AppHelper getInstance(Context context) {
		return instance;
	}

	@Override
	protected String getPrefsName() {
		return "app_helper";
	}

	/**
	 * The stored passenger, or null when nobody is signed in.
	 */
	public UserProfile getUser() {
		String json = getString("user");
		try {
			// An unreadable stored value reads as signed out instead of throwing.
			return json == null ? null : UserProfile.PARSER.parse(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public void setUser(UserProfile user) {
		// user must not be null; it is serialised before saving.
		savePref("user", user.toJson().toString());
	}

	public void clearPassenger() {
		removePref("user");
	}
}
