package com.evvovo.passenger.booking;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes the dialog; returning true consumes every key, so no other key reaches the dialog.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final TripTypeDialog dialog;

	BackKeyListener(TripTypeDialog d) {
		this.dialog = d;
	}

	@Override
	public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.dismiss();
		}
		return true;
	}
}
