/*
 * Handles the results of the booking time picker: it writes the chosen time into the fragment and
 * its view, and notifies the host activity.
 */
package com.evvovo.passenger.booking;

import android.view.View;

import com.belbelia.dialog2.DateTimeDialog;
import com.belbelia.dialog2.DateTimeDialogListener;
import com.jaaeek.passenger.R;

import java.util.Date;

class DateTimeCallback implements DateTimeDialogListener {
    final BookingConfirmFragment fragment;

    DateTimeCallback(BookingConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogCancelled(DateTimeDialog dlg) {
        dlg.dismiss();

        // With no earlier time, cancelling goes back to book now. Checking the radio fires
        // BookNowCheckListener, which may clear the time in the activity and request a quote.
        if (fragment.bookingTime == null) {
            fragment.bookNowRadio.setChecked(true);
            com.common.ui.ViewUtils.setVisibility(fragment.rootView, R.id.linBookingTime, View.GONE);
            com.common.ui.ViewUtils.setText(fragment.rootView, R.id.tvBookingTime, "");
        }
    }

    @Override public void onDateTimeSelected(DateTimeDialog dlg, Date date) {
        // An invalid time leaves the dialog open, since dismiss is only reached after validation
        // passes; validatePickupTime has already shown the error.
        Boolean validated = fragment.validatePickupTime(date);
        if (validated) {
            fragment.bookingTime = date;
            com.common.ui.ViewUtils.setVisibility(fragment.rootView, R.id.linBookingTime, View.VISIBLE);
            com.common.ui.ViewUtils.setText(fragment.rootView, R.id.tvBookingTime, BookingConfirmFragment.formatDateTime(date, fragment.airportPickup));



            BookingCallbacks act = (BookingCallbacks) fragment.getActivity();
            if(!fragment.hideDropoff && act != null)
                act.requestQuote();

            if (act != null)
                act.onPickupTimeChanged(date);
        }
        if (!validated)
            return;

        dlg.dismiss();
    }

    @Override public boolean onDateSelected(DateTimeDialog dlg, Date date) {
        return true;
    }
}
