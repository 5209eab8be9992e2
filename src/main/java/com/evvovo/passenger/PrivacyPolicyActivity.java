/*
 * Opens the privacy policy page in the shared URL screen, taking the address from a string
 * resource.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.UrlActivity;

/**
 * Separate activity to show the privacy policy page.
 */
public class PrivacyPolicyActivity extends UrlActivity {

	/**
	 * Starts the screen right away; the returned intent is the one already launched.
	 */
	public static Intent start(Context context) {
		Intent intent = new Intent(context, PrivacyPolicyActivity.class);
		context.startActivity(intent);
		return intent;
	}
	
	@Override
	protected String getUrl() {
		return getString(R.string.url_prima_pp);
	}
	
}
