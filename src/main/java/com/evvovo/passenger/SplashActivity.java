package com.evvovo.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.dalvovex.limopsdk.passenger.LimoTaxiSdk;
import com.belbelia.activity.GateActivity;
import com.belbelia.activity.ResultTask;
import com.belbelia.util.TypefaceInflaterFactory;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.services.UpdatePoiService;
import com.evvovo.passenger.views.LocalizedBackground;

/**
 * Entry screen. The gate timeout is 1500 ms, and the move to the home screen happens once both the
 * gate is ready and the device is registered, whichever comes last.
 */
public class SplashActivity extends GateActivity {

	private final int splashDelay = 1500;

	LocalizedBackground background;

	@Override
	protected long getTimeoutMillis() {
		return splashDelay;
	}

	@Override
	protected ResultTask createResultTask() {
		return null;
	}

	boolean registered = false;
	boolean readyToContinue = false;

	/**
	 * Does nothing until registered is true; SplashCallback calls it again once it is. finish comes
	 * before overridePendingTransition so the exit animation applies to this close.
	 */
	protected void onReady() {
		readyToContinue = true;
		if (registered) {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			overridePendingTransition(0, R.anim.zoom_in_exit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must be set before any view is inflated, because a LayoutInflater accepts a factory
		// only once.
		LayoutInflater.from(this).setFactory(new TypefaceInflaterFactory(App.getAppFont()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		background = (LocalizedBackground) findViewById(R.id.localizedBg);
		background.setAnimate(true);
		// Starts the POI update and the SDK connection on every launch of this screen.
		UpdatePoiService.start(this);
		LimoTaxiSdk.connect(new SplashCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		background.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		background.resume();
	}

	void showErrorDialog(int titleRes, int msgRes, int buttonRes, boolean finish) {
		showAlert(titleRes, msgRes, buttonRes, finish);
	}

	@Override
	protected void onDeferred() {
		showAlert(R.string.title_sorry, R.string.msg_internet_required, R.string.dialog_button_ok, true);
	}

}
