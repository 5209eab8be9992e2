/*
 * About screen, started through start(context); onCreate fills the version line from the installed
 * package's version name and makes the back image close the screen through AboutCloseListener.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;

/**
 * About screen: the app name and version, with a close button.
 */
public class AboutActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Stays empty if the package lookup throws, so the format string still gets an argument.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.fmt_version, version));
		findViewById(R.id.imgBack).setOnClickListener(new AboutCloseListener(this));
	}
}
