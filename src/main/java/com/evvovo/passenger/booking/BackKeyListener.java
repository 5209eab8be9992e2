package com.evvovo.passenger.booking;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes the dialog and is consumed; other keys go on to the dialog's views.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final TripTypeDialog dialog;

	BackKeyListener(TripTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dialog.dismiss();
			return true;
		}
		return false;
	}
}
