/*
 * Closes the given activity when a dialog is dismissed; GateActivity.showAlert attaches it when
 * asked to finish.
 */
package com.belbelia.activity;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnDismiss implements DialogInterface.OnDismissListener {
    final Activity activity;

    FinishOnDismiss(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
