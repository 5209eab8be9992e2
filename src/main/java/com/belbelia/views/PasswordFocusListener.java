/*
 * Focus listener that PasswordEditText installs: on gaining focus it posts the cursor-to-end
 * runnable, and on every change it forwards the event to the app's listener, if any.
 */
package com.belbelia.views;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {

	private final PasswordEditText editText;

	PasswordFocusListener(PasswordEditText editText) {
		this.editText = editText; 
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			editText.post(editText.moveCursorToEnd);
		
		if (editText.userFocusListener != null) {
			editText.userFocusListener.onFocusChange(v, hasFocus);
		}
	}

}
