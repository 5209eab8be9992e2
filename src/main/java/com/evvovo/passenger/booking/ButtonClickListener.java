/*
 * Routes clicks from the confirmation screen's views to the host activity's BookingCallbacks or
 * back into the fragment, choosing by view id. It does nothing once the fragment is detached.
 * Several cases read fragment fields that are set elsewhere, such as the dialogs built in
 * onVehicles and onHourRates.
 */
package com.evvovo.passenger.booking;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jaaeek.passenger.R;

class ButtonClickListener implements View.OnClickListener {
    final BookingConfirmFragment fragment;

    ButtonClickListener(BookingConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View view) {
        if (fragment.getActivity() == null) return;

        BookingCallbacks act = (BookingCallbacks) fragment.getActivity();

        switch (view.getId()) {
            case R.id.btnCancel:
                act.onDismissed();
                break;
            case R.id.tvCheckError:
                fragment.onCheckErrorClicked();

                break;
            case R.id.btnNotesForDriver:
                // Removing any earlier dialog under the same tag in this transaction keeps only
                // one notes dialog shown.
                FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                Fragment prev = fragment.getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                DialogFragment notesFrg = NotesDialog.newInstance(act.getNote());
                notesFrg.show(ft, "dialog");

                break;
            case R.id.radioPaymentCard:
                // The selection is put back on cash, and the activity shows a message dialog
                // tagged card_coming_soon.
                fragment.cashRadio.setChecked(true);

                act.confirmDialog(fragment.getString(R.string.title_card_payment),
                    fragment.getString(R.string.msg_card_payment_coming_soon),
                                fragment.getString(R.string.dialog_button_ok), "card_coming_soon");
                break;
            case R.id.radioBookNow:
                com.common.ui.ViewUtils.setVisibility(fragment.rootView, R.id.linBookingTime, View.GONE);

                // Clearing the time makes getBookingTimeMillis return null, which means book now.
                fragment.bookingTime = null;

                break;
            case R.id.radioBookLater:
            case R.id.tvBookingTime:
                // Opens the picker at the current booking time, or at now when none is set.
                fragment.showDateTimePicker(fragment.bookingTime);
                break;

            case R.id.spinner_hours:
                // This view only gets the listener in onHourRates, right after rateDialog is
                // built, so rateDialog exists here. executePendingTransactions shows it at once.
                fragment.rateDialog.show(fragment.getFragmentManager(), "rates");
                fragment.rateDialog.setListener(fragment);
                fragment.getFragmentManager().executePendingTransactions();
                break;

            case R.id.spinner_vehicle:
                // In the same way, vehicleDialog is built in onVehicles before the vehicle label
                // gets this listener.
                fragment.vehicleDialog.show(fragment.getFragmentManager(), "vehicles");
                fragment.vehicleDialog.setListener(fragment);

                fragment.getFragmentManager().executePendingTransactions();

                break;

            case R.id.vPickUpLocation:
                act.openPickupPicker();
                break;
            case R.id.vDropoffLocation:
                act.openDropoffPicker();
                break;

            case R.id.btnEdit:
            case R.id.imgBack:
                act.onCloseRequested();
                break;
            case R.id.imgConfirmBooking:
                // Records the press before the booking is submitted.
                fragment.sendNotes("Confirm Booking");

                // The activity reads the coupon from the fragment when it builds the request, so
                // the confirmation uses the current text.
                act.submitBooking();
                break;
            case R.id.imgHome:
                act.onSaveAndClose();
                break;
            case R.id.imgDiscount:
                if(act!=null) {
                    act.applyDiscount();
                }
                break;
        }
    }
}
