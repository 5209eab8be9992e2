/*
 * Receives the cancel-booking dialog's answer for one booking row and, on Ok, asks the fragment's
 * request manager to cancel that booking by id.
 */
package com.evvovo.passenger.booking;

import com.dalvovex.limopsdk.model.BookingData;
import com.evvovo.passenger.dialogs.CancelBookingListener;
import com.evvovo.passenger.dialogs.CancelChoice;

class BookingCancelListener implements CancelBookingListener
{
    final BookingItemClickListener clickListener;
    final BookingData booking;

    BookingCancelListener( BookingItemClickListener clickListener, BookingData booking )
    {
        this.clickListener = clickListener;
        this.booking = booking;
    }

    @Override
    public void onBookingCancelled( CancelChoice choice,String cancellationDetail )
    {
        // Any choice other than Ok does nothing, and the booking stays as it is; the fragment is
        // also passed as the third argument of cancelBooking.
        if ( choice == CancelChoice.Ok )
        {
            clickListener.adapter.fragment.requestManager.cancelBooking( booking.getId(),cancellationDetail, clickListener.adapter.fragment );
        }
    }
}
