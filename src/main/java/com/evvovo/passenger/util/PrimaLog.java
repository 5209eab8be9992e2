/*
 * Debug-only logging. Messages reach Logcat, with tags prefixed "prm:", only when the app is
 * debuggable, and that flag is read once when the class loads.
 */
package com.evvovo.passenger.util;

import android.util.Log;

import com.evvovo.passenger.core.App;

public class PrimaLog {
	
	private static final boolean debugEnabled = App.isDebuggable();

	public static final void debug(String tag, Object text){
		// String.valueOf turns a null text into "null" instead of failing.
		if ( debugEnabled) Log.d("prm:"+tag, String.valueOf(text));
	}
	
	public static final void debug(String tag, String text){
		if ( debugEnabled ) Log.d("prm:"+tag, String.valueOf(text));
	}
	
	/**
	 * Calls without a tag log under the bare prefix "prm:".
	 */
	public static final void debug(String text){
		debug("", text);
	}
	
	public static final void error(String text){
		error("", text);
	}
	public static final void error(String tag, String text){
		if ( debugEnabled ) Log.e("prm:"+tag, String.valueOf(text));
	}

	
	
}
