/*
 * Reports the tapped country, looked up by row position in the dialog's list, to the listener if
 * set, then closes the dialog in every case.
 */
package com.evvovo.passenger.dialogs;

import android.view.View;
import android.widget.AdapterView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
    final CountryDialog dialog;

    CountryItemClickListener(final CountryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener != null)
            dialog.listener.onCountrySelected(dialog.countries.get(position));
        dialog.dismiss();
    }
}
