/*
 * Click handler that dismisses its OneButtonDialog, which first notifies that dialog's dismiss
 * listener.
 */
package com.evvovo.passenger.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final OneButtonDialog host;
	DismissClickListener(OneButtonDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.dismiss();
	}
}
