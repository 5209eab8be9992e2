/*
 * Asks the input method service to show the soft keyboard for the notes field; being a Runnable,
 * it can be posted to run later.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final AirportPickupAddNotes activity;

    ShowKeyboardRunnable(AirportPickupAddNotes activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(activity.notesField, 0);
    }

}
