/*
 * Reports the tapped vehicle, taken by row position from the dialog's current list, to the
 * listener if set, then dismisses the dialog regardless.
 */
package com.evvovo.passenger.dialogs;

import android.view.View;
import android.widget.AdapterView;

class VehicleItemClickListener implements AdapterView.OnItemClickListener {
    final VehiclesDialog dialog;

    VehicleItemClickListener(final VehiclesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener != null)
            dialog.listener.onVehicleSelected(dialog.vehicles.get(position));
        dialog.dismiss();
    }
}
