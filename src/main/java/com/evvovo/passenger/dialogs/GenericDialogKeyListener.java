/*
 * Turns the back key on the generic dialog into a close that reports null to the listener.
 */
package com.evvovo.passenger.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GenericDialogKeyListener implements DialogInterface.OnKeyListener {
    final GenericDialog dialog;

    GenericDialogKeyListener(final GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.dialog.listener != null)
                this.dialog.listener.onButtonClicked(null);
            this.dialog.dismiss();
            return true;
        }

        // Only back is consumed; other keys go on to the dialog's views.
        return false;
    }
}
