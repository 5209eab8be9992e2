/*
 * Shows long toasts through the application context from anywhere. Each method does nothing while
 * App.instance is null.
 */
package com.evvovo.passenger.util;

import android.widget.Toast;

import com.evvovo.passenger.core.App;

public class Toaster {
	
	public static void showToast(int resId){
		if ( App.instance!=null )
			Toast.makeText(App.instance.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The params fill the format placeholders of the string resource. For example, a resource
	 * "%1$s min" with "5" shows "5 min".
	 */
	public static void showFormattedToast(int resId, String... params) {
		if (App.instance != null)
			Toast.makeText(App.instance.getApplicationContext(), App.instance.getString(resId, params), Toast.LENGTH_LONG).show();
	}
	
	public static void showToast(String message){
		if ( App.instance!=null )
			Toast.makeText(App.instance.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

}
