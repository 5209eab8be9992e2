package com.belbelia.dialog2;

import android.content.DialogInterface;

class ErrorCancelListener implements DialogInterface.OnCancelListener {
    final ErrorDialog dialog;

    ErrorCancelListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Resolved when cancel happens, not stored, so it follows the current target fragment or activity.
        ErrorDialogListener listener = this.dialog.getListener();
        if (listener != null) {
            listener.onErrorDialogCancel(this.dialog, this.dialog.errorCode);
        }
    }
}
