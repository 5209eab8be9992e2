/*
 * Saves and restores a screen state record, made of state, action and background strings plus a
 * JSON payload, through AppStatePrefs. save writes all four fields, load rebuilds an AppState from
 * them or returns null when nothing was found, and clear removes them.
 */
package com.evvovo.passenger.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AppState {
	private String state;
	private String action;
	private String background;
	public String getState() {
		return state;
	}


	public String getBackground() {
		return background;
	}



	private JSONObject data;
	public JSONObject getData() {
		// Never returns null; a missing payload yields a new empty object, and changes to it are
		// not stored anywhere.
		return data == null ? new JSONObject() : data;
	}
	
	public static void save(String state, String action, String background, JSONObject object) {
		AppStatePrefs prefs = new AppStatePrefs();
		prefs.setState(state);
		// A null object is stored as "", which load cannot parse as JSON, so it comes back with
		// data null.
		prefs.setData(object != null ? object.toString() : "");
		prefs.setAction(action);
		prefs.setBackground(background);     
	}

	/**
	 * A JSON parse failure is printed and leaves data null. The result is null only when all four
	 * fields come back null.
	 */
	public static AppState load() {
		AppState stateObject = new AppState();
		
		AppStatePrefs prefs = new AppStatePrefs();
		stateObject.state = prefs.getState();
		stateObject.action = prefs.getAction();
		stateObject.background = prefs.getBackground();
		try {
		    String dataString = prefs.getData();
		    stateObject.data = dataString == null ? null : new JSONObject(dataString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
		return stateObject.data != null ||
				stateObject.background != null ||
				stateObject.action != null ||
				stateObject.state != null ?
				stateObject : null;
	}

	public static void clear() {
		AppStatePrefs prefs = new AppStatePrefs();
		prefs.clear();
	}

}
