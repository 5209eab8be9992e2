/*
 * Settings screen: it rates the app, sends feedback, opens legal, about and favorites screens, and
 * switches between Arabic and English. Taps go to SettingsClickListener, which calls back into the
 * package-level methods here. A language change goes through the server for a signed-in user and
 * retries on failure; a guest's language is only set locally.
 */
package com.evvovo.passenger;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;
import com.dalvovex.limopsdk.passenger.LanguageListener;
import com.dalvovex.limopsdk.passenger.PassengerApi;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.helpers.AppHelper;
import com.evvovo.passenger.util.Toaster;

import java.util.Locale;

public class SettingsActivity extends BaseActivity implements LanguageListener {

	private PassengerApi authService;
	/**
	 * Allows two retries after a failed language update, so up to three attempts in total.
	 */
	private int retryCount = 0;

	/**
	 * For a signed-in user the reply comes to onLanguageUpdated. For a guest the locale is applied
	 * at once, and the screen closes only when App.setLanguage returns true.
	 */
	void applyLanguage(String langCode) {
		languageCode = langCode;
		UserProfile user = AppHelper.getInstance(App.instance).getUser();
		if (user != null) {
			showBusy();
			authService.updateLanguage(languageCode, this);
		} else {
			if (App.setLanguage(new Locale(languageCode))) {
				finish();
			}
		}
	};

	/**
	 * Kept so that a retry from onLanguageUpdated can resend the same code.
	 */
	String languageCode = null;

	private View.OnClickListener itemClickListener = new SettingsClickListener(this);

	private void bindClickListeners(int... ids) {
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(itemClickListener);
		}
	}

	final void openStore() {
		// Tries the store URL first. If no activity handles it, the web store URL is tried, and if
		// that also fails a toast is shown.
		Uri dest = Uri.parse(App.getMarketUrl());
		final Intent toMarket = new Intent(Intent.ACTION_VIEW, dest);
		try {
			startActivity(toMarket);
		} catch (final ActivityNotFoundException e) {
			dest = Uri.parse(App.getPlayStoreUrl());
			final Intent toPlayStore = new Intent(Intent.ACTION_VIEW, dest);
			try {
				startActivity(toPlayStore);
			} catch (final Exception e2) {
				Toaster.showToast(R.string.couldn_t_complete_operation);
			}
		}
	}

	final void openAbout() {
		AboutActivity.start(this);
	}

	final void sendFeedback() {
		// A mailto address makes only email apps match. If the chooser cannot start, a plain-text
		// ACTION_SEND chooser is tried with the same subject.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@rides.example"));
		String subject = "Prima feedback";
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		try {
			startActivity(Intent.createChooser(emailIntent, getString(R.string.share_as_email)));
		} catch (android.content.ActivityNotFoundException ex) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
		}
	}

	@Override
	protected void setupActionBar(ViewGroup parent) {
		getLayoutInflater().inflate(R.layout.ab_settings, parent, true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		authService = PassengerApi.create(this);
		bindClickListeners(R.id.tvRateApp, R.id.tvSendFeedback, R.id.tvTOS, R.id.tvPrivacy, R.id.tvAboutApp,
				R.id.tvCallUs, R.id.tvArabic, R.id.tvEnglish, R.id.tvFavorites, R.id.imgBack);
		RadioButton tvAr = (RadioButton) findViewById(R.id.tvArabic);
		RadioButton tvEn = (RadioButton) findViewById(R.id.tvEnglish);
		// The radio button that matches the current app language starts checked.
		if (App.isArabic())
			tvAr.setChecked(true);
		else
			tvEn.setChecked(true);
	}

	@Override
	public void onLanguageUpdated(String userId, ApiResponse response) {
		hideBusy();
		if (!response.isSuccess()) {
			// On failure the same language code is sent again while retryCount is below 2; after
			// that the error is shown.
			if ((retryCount < 2)) {
				retryCount++;
				applyLanguage(languageCode);
			} else {
				showErrorMessage(response.getErrorMessage());
			}
		} else {
			if (App.setLanguage(new Locale(languageCode))) {
				finish();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set after super.finish so it applies to this close.
		overridePendingTransition(R.anim.slide_up_in, R.anim.fade_out);

	}

}
