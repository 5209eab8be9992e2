/*
 * Click handler that dismisses the AlertDialog given at construction; the stored activity is not
 * used by the click.
 */
package com.evvovo.passenger;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AirportsActivity activity;
    final AlertDialog dialog;

    DialogDismissListener(AirportsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
