/*
 * When the book-now radio becomes checked while the dropoff is shown, tells the host activity the
 * pickup time is cleared and asks it for a fresh quote.
 */
package com.evvovo.passenger.booking;

import android.widget.CompoundButton;

class BookNowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BookingConfirmFragment fragment;

    BookNowCheckListener(BookingConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !fragment.hideDropoff && fragment.getActivity() != null) {
            BookingCallbacks act = (BookingCallbacks) fragment.getActivity();
            act.onPickupTimeChanged(null);
            act.requestQuote();
        }
    }
}
