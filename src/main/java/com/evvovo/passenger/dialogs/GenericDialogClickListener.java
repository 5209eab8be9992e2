/*
 * Maps the clicked view to a DialogButton for the listener, if set, then dismisses.
 */
package com.evvovo.passenger.dialogs;

import android.view.View;

import com.jaaeek.passenger.R;

class GenericDialogClickListener implements View.OnClickListener {
    final GenericDialog dialog;

    GenericDialogClickListener(final GenericDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.listener != null)
            this.dialog.listener.onButtonClicked(view.getId() == R.id.button1 ? DialogButton.Button1 : view.getId() == R.id.button2 ? DialogButton.Button2 : DialogButton.ImageButton);
        this.dialog.dismiss();
    }
}
