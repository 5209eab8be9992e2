/*
 * Applies tracking broadcasts to the waiting screen: booking data, status, driver key and an
 * optional booking update.
 */
package com.evvovo.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvovex.limopsdk.model.BookingData;
import com.evvovo.passenger.services.BookingTrackingService;

class WaitBookingReceiver extends BroadcastReceiver {

    final WaitActivityWithService activity;

    WaitBookingReceiver(WaitActivityWithService activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        BookingData data = intent.getParcelableExtra("data");
        activity.applyBooking(data);
        // Missing extras default to status -1 and isNew false.
        int status = intent.getIntExtra("status", -1);
        Long driverPk = intent.getLongExtra("driverPk", -1L);
        // A driverPk of -1 means absent and becomes null before it reaches the booking.
        if (driverPk == -1L) {
            driverPk = null;
        }
        if (activity.booking != null) {
            activity.booking.setScheduledTime(driverPk);
        }
        boolean isNew = intent.getBooleanExtra("isNew", false);
        activity.onTrackingEvent(status, isNew);
        // The driver fragment is refreshed from the tracking service's current booking only when a
        // route exists and the fragment is present.
        if (BookingTrackingService.hasRoute() && activity.driverFragment != null) {
            activity.driverFragment.updateBooking(BookingTrackingService.currentBooking);
        }
        // The "booking" extra is applied last, so it overrides what "data" applied above.
        BookingData booking = intent.getParcelableExtra("booking");
        if (booking != null) {
            activity.applyBooking(booking);
        }

    }

}
