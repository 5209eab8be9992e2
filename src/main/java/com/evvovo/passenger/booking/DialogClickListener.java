/*
 * Turns a press of either confirmation dialog button into a result for its callback, then
 * dismisses the dialog.
 */
package com.evvovo.passenger.booking;

import android.view.View;
import android.view.View.OnClickListener;

import com.jaaeek.passenger.R;

class DialogClickListener implements OnClickListener {
	
	final ConfirmationDialog dialog;
	

	DialogClickListener(ConfirmationDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {		
		// Any view other than button_ok reports Cancel.
		if (dialog.listener != null) dialog.listener.onResult(view.getId() == R.id.button_ok ? DialogResult.OK : DialogResult.Cancel);
		dialog.dismiss();
	}
}
