package com.evvovo.passenger.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Common base for the app's dialog fragments. A subclass that names a layout in getLayoutId gets
 * it inflated into rootView and wired in setupViews; the others build their own view.
 */
public class BaseFragment extends DialogFragment {

	public View rootView;
	protected Context context;
	protected BaseActivity activity;

	/**
	 * 0 means the subclass builds its view itself.
	 */
	protected int getLayoutId() {
		return 0;
	}

	/**
	 * Runs once rootView is inflated, before it is returned.
	 */
	protected void setupViews() {
	}

	/**
	 * False drops the title bar when the fragment is shown as a dialog.
	 */
	protected Boolean showsActionBar() {
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
		this.context = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (!showsActionBar())
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getLayoutId() == 0)
			return super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(getLayoutId(), container, false);
		setupViews();
		return rootView;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}
}
