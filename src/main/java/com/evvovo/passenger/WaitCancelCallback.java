/*
 * When the wait countdown finishes, asks the user whether to cancel or to keep waiting.
 */
package com.evvovo.passenger;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.dialogs.GenericDialog;
import com.evvovo.passenger.views.FinishListener;

class WaitCancelCallback implements FinishListener {

    final WaitActivityWithService activity;

    WaitCancelCallback(WaitActivityWithService activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownFinished() {
        // Nothing is shown while the activity is paused.
        if (!activity.isPaused()) {
            final GenericDialog dlg = GenericDialog.newInstance(activity.getString(R.string.title_prima),
                    activity.getString(R.string.msg_no_car_wait_cancel),
                    activity.getString(R.string.title_cancel),
                    activity.getString(R.string.wait),
                    1);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // Any earlier "counter_dlg" is removed in the same transaction, so at most one such
            // dialog is shown.
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("counter_dlg");
            if (prev != null) {
                ft.remove(prev);
            }
            // The listener is attached before show; executePendingTransactions makes the dialog
            // appear at once rather than on a later pass of the main loop.
            dlg.listener = new WaitCancelDialogListener(this, dlg);
            dlg.show(ft, "counter_dlg");
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

}
