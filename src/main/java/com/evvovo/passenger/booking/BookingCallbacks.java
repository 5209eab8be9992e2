package com.evvovo.passenger.booking;

import java.util.Date;

/**
 * What the booking confirmation screen asks of its host activity; BookingConfirmFragment and its
 * listeners reach the host through a cast to this type.
 */
public interface BookingCallbacks {

    /** Prices the booking again, e.g. after a vehicle, time or address change. */
    void requestQuote();

    void onPassengersChanged(int vehicleId);

    /** A null time means "book now". */
    void onPickupTimeChanged(Date pickupTime);

    void onNoteChanged(String notes);

    String getNote();

    /**
     * CouponTextWatcher calls this a second after typing stops, and only while the fragment is
     * attached.
     */
    void applyDiscount();

    void submitBooking();

    void openPickupPicker();

    void openDropoffPicker();

    void onCloseRequested();

    void onSaveAndClose();

    void onDismissed();

    boolean confirmDialog(String title, String msg, String button, String tag);
}
