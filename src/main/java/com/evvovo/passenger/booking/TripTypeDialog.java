/*
 * Dialog asking whether a trip is one way or round trip. newInstance stores the title and message
 * as arguments, and onCreate copies them into fields. onLayoutReady puts them on screen and wires
 * both buttons to one shared TripTypeClickListener. That listener reports the choice to the
 * listener set through setListener.
 */
package com.evvovo.passenger.booking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.common.ui.ViewUtils;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseDialogFragment;

public class TripTypeDialog extends BaseDialogFragment {
	String title;
	String message;
	TripTypeListener listener;

	public static TripTypeDialog newInstance(String title, String message) {
		TripTypeDialog frg = new TripTypeDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("msg", message);
		frg.setArguments(args);
		return frg;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_mecca_trip_type;
	}

	@Override
	protected void onLayoutReady() {
		// Fields are filled in onCreate(Bundle), which runs before the layout is ready.
		ViewUtils.setText(rootView, R.id.message, message);
		ViewUtils.setText(rootView, R.id.dialog_title, title);

		int btnIds[] = { R.id.button1, R.id.button2 };
		for (int btnId : btnIds) {
			View btn = rootView.findViewById(btnId);
			btn.setOnClickListener(clickListener);
		}
	}

	/**
	 * Created along with the dialog instance, so it exists before onLayoutReady runs.
	 */
	protected OnClickListener clickListener = new TripTypeClickListener(this);

	/**
	 * Returns this so it can be chained after newInstance; with a null listener, a choice only
	 * closes the dialog.
	 */
	public TripTypeDialog setListener(TripTypeListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		title = bundle.getString("title");
		message = bundle.getString("msg");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = super.onCreateDialog(savedInstanceState);
		dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dlg.setOnKeyListener(new BackKeyListener(this));
		return dlg;
	}
}
