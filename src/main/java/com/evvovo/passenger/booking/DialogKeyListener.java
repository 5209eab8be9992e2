/*
 * Handles keys for the confirmation dialog, so the back key reports Cancel to the callback and
 * closes the dialog.
 */
package com.evvovo.passenger.booking;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class DialogKeyListener implements OnKeyListener {
	
	final ConfirmationDialog dialog;
	
	DialogKeyListener(ConfirmationDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent event) {
		// Back reports Cancel before dismiss() is called.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (dialog.listener != null) dialog.listener.onResult(DialogResult.Cancel);
			dialog.dismiss();
		}
		// Returning true consumes every key, so the dialog's own key handling does not run.
		return true;
	}

}
