/*
 * Dialog fragment with Rate, Later and No buttons that all share one RateClickListener, which
 * reports the chosen answer to this fragment's listener.
 */
package com.evvovo.passenger.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class RateFragment extends DialogFragment {
	/**
	 * Set through setListener; it is not saved in arguments, so a recreated fragment has none.
	 */
	RateListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View v = inflater.inflate(com.jaaeek.passenger.R.layout.frg_rate, container, false);
		RateClickListener clickListener = new RateClickListener(this);
		v.findViewById(com.jaaeek.passenger.R.id.btnRate).setOnClickListener(clickListener);
		v.findViewById(com.jaaeek.passenger.R.id.btnLater).setOnClickListener(clickListener);
		v.findViewById(com.jaaeek.passenger.R.id.btnNo).setOnClickListener(clickListener);
		
		// getDialog is null when the fragment is embedded rather than shown as a dialog, so the
		// title is only removed in the dialog case.
		if (getDialog() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		
		return v;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public RateFragment setListener(RateListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// DialogFragment takes the dialog's cancel itself, so it is handed on from here.
		if (listener instanceof DialogInterface.OnCancelListener) {
			((DialogInterface.OnCancelListener) listener).onCancel(dialog);
		}
	}

	
}
