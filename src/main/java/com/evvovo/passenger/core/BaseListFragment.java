package com.evvovo.passenger.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for fragments showing a list in their own layout: getLayoutId is inflated into rootView,
 * then onInitViews wires it.
 */
public abstract class BaseListFragment extends Fragment {

	protected View rootView;
	protected Activity activity;
	protected Context context;

	protected abstract int getLayoutId();

	protected void onInitViews() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both fields hold the same activity; they stay null until onAttach.
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		rootView = inflater.inflate(getLayoutId(), container, false);
		// rootView is set first so subclasses can find their views in it.
		onInitViews();
		return rootView;
	}
}
