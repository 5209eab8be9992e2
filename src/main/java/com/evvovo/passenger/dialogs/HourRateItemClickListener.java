/*
 * Reports the tapped hour rate, taken by row position from the dialog's list, to the listener if
 * set, then dismisses the dialog either way.
 */
package com.evvovo.passenger.dialogs;

import android.view.View;
import android.widget.AdapterView;

class HourRateItemClickListener implements AdapterView.OnItemClickListener {
    final HourRatesDialog dialog;

    HourRateItemClickListener(final HourRatesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener != null)
            dialog.listener.onHourRateSelected(dialog.hourRates.get(position));
        dialog.dismiss();
    }
}
