/*
 * Click handler for the error view of the bookings list. A click on button_retry requests the
 * bookings again, and clicks from any other view id are ignored.
 */
package com.evvovo.passenger.booking;

import android.view.View;

import com.jaaeek.passenger.R;

class RetryClickListener
    implements android.view.View.OnClickListener
{
    final UpcomingBookingsFragment fragment;

    RetryClickListener(UpcomingBookingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.button_retry:
            fragment.reloadBookings();
            break;
        }
    }
}
