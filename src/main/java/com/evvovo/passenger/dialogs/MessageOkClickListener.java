/*
 * Closes the message dialog when its button is pressed; nothing else is notified.
 */
package com.evvovo.passenger.dialogs;

import android.view.View;

class MessageOkClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    MessageOkClickListener(final MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
