package com.evvovo.passenger.booking;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs from postDelayed; the dialog must still have a host, since getActivity() is dereferenced directly.
 */
class ShowKeyboardTask implements Runnable {
	final NotesDialog dialog;

	ShowKeyboardTask(NotesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		((InputMethodManager) dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dialog.notesInput, 0);
	}

}
