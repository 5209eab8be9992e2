package com.belbelia.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Only the first back key press reaches the fragment (its key-down, not the release); auto-repeats
 * are passed on unconsumed.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final BaseDialogFragment dialog;

    BackKeyListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getRepeatCount() == 0) {
            // Consumes the event only when the fragment reports it handled it; otherwise the
            // dialog's own back behaviour runs.
            if (dialog.handleBackKey()) {
                return true;
            }
        }

        return false;
    }
}
