/*
 * Handles both buttons of the cancel-booking dialog: it reports the choice and the typed reason to
 * the dialog's listener, if one is set, then always dismisses.
 */
package com.evvovo.passenger.dialogs;

import android.view.View;
import android.widget.EditText;

import com.jaaeek.passenger.R;

class CancelBookingClickListener implements View.OnClickListener {
    final CancelBookingDialog dialog;

    CancelBookingClickListener(final CancelBookingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            String reason = ((EditText) dialog.getView().findViewById(R.id.txtInput)).getText().toString();
            // Any view other than tvOk, here tvCancel, counts as Cancel.
            dialog.listener.onBookingCancelled(view.getId() == R.id.tvOk ? CancelChoice.Ok : CancelChoice.Cancel, reason);
        }
        dialog.dismiss();
    }
}
