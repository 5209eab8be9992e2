package com.evvovo.passenger.geofence;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Wraps a Play services error dialog so the fragment manager can show and restore it.
 */
public class ErrorDialogFragment extends DialogFragment {// Global field to contain the error dialog
    private Dialog dialog;// Default constructor. Sets the dialog field to null
    public ErrorDialogFragment() {
        super();dialog = null;
    }// Set the dialog to display
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }// Return a Dialog to the DialogFragment.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the stored dialog. After recreation it is null because the field is not saved,
        // so the restored fragment shows no dialog.
        if (dialog == null) setShowsDialog(false);
        return dialog;
    }
}
