/*
 * On tap, shows the fragment's current fee notes in a type 0 message dialog with an empty title.
 */
package com.evvovo.passenger.booking;

import android.view.View;

class FeeNotesClickListener implements View.OnClickListener {
    final BookingConfirmFragment fragment;

    FeeNotesClickListener(BookingConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showAlert(0, "", fragment.feeNotes);
    }
}
