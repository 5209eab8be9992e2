/*
 * Turns a click on a booking row's button into one of three flows, using the booking found in the
 * fragment's bookings list. Cancel shows a CancelBookingDialog whose answer goes to a
 * BookingCancelListener. Continue hands the booking to BookingTrackingService and opens the
 * waiting screen. Edit opens ConfirmBookingActivity with the booking attached.
 */
package com.evvovo.passenger.booking;

import android.content.Intent;
import android.view.View;

import com.dalvovex.limopsdk.model.BookingData;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.ConfirmBookingActivity;
import com.evvovo.passenger.WaitActivityWithService;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.dialogs.CancelBookingDialog;
import com.evvovo.passenger.helpers.BookingDataLite;
import com.evvovo.passenger.services.BookingTrackingService;

/**
 * Handles the cancel, continue and edit buttons of one booking row; the row's position is read
 * from the clicked view's tag, not from the adapter.
 */
class BookingItemClickListener implements View.OnClickListener
{
    final BookingListAdapter adapter;

    BookingItemClickListener( BookingListAdapter adapter )
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick( View view )
    {
        // The tag must hold an Integer; an absent tag unboxes null and throws.
        int index = (Integer) view.getTag( R.id.tag_key_position );

        final BookingData booking = adapter.fragment.bookings.get( index );

        switch ( view.getId() )
        {
            case R.id.button_cancel_booking:
                ( ( BaseActivity ) adapter.fragment.getActivity() ).trackButtonPress( "Cancel Booking" );

                final CancelBookingDialog dialog = CancelBookingDialog.newInstance( true );
                dialog.setTargetFragment( adapter.fragment, 0 );
                dialog.show( adapter.fragment.getActivity().getSupportFragmentManager(), "bookingcancelconfirmation" );
                // The booking object is captured here, so a later change to the bookings list does
                // not change which booking the dialog cancels.
                dialog.listener = new BookingCancelListener( this, booking );
                break;

            case R.id.imgContinue: {
                if ( booking != null )
                {
                    BookingTrackingService.updateBooking( booking );
                    Intent intent = WaitActivityWithService.launch( adapter.fragment.getActivity(), booking );
                    // This activity finishes only when launch returned an intent; a null result
                    // leaves the list on screen.
                    if ( intent != null )
                    {
                        adapter.fragment.getActivity().finish();
                    }
                }
            }
            break;

            case R.id.imgEdit:
                ( ( BaseActivity ) adapter.fragment.getActivity() ).trackButtonPress( "Edit Booking" );

                final Intent intent = new Intent( adapter.fragment.getActivity(), ConfirmBookingActivity.class );
                // The Parcelable cast selects the Parcelable overload of putExtra for the
                // BookingDataLite copy.
                intent.putExtra( "state", ( android.os.Parcelable ) new BookingDataLite( booking ) );
                intent.putExtra( "edit", booking );
                adapter.fragment.startActivity( intent );
                break;
        }
    }
}
