/*
 * Shows the terms-of-service page: getUrl gives UrlActivity the address from a string resource,
 * and start both launches the screen and returns its intent.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.UrlActivity;

public class TosActivity extends UrlActivity {

	public static Intent start(Context context) {
		Intent intent = new Intent(context, TosActivity.class);
		context.startActivity(intent);
		return intent;
	}

	@Override
	protected String getUrl() {
		return getString(R.string.url_prima_tos);
	}

}
