/*
 * When run, places the caret after the last character of the password field's current text.
 */
package com.belbelia.views;

class CursorToEndRunnable implements Runnable {

	private final PasswordEditText editText; 

	CursorToEndRunnable(final PasswordEditText editText) {
		this.editText = editText; 
	}

	@Override
	public void run() {
        editText.setSelection(editText.getText().length());
	}

}
