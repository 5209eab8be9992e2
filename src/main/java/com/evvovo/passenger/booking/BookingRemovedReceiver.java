/*
 * Removes a booking from UpcomingBookingsFragment when a local broadcast carries a "booking" extra
 * that is no longer active. The booking is matched by pk, the empty state is updated, and a new
 * adapter over the shared list replaces the old one.
 */
package com.evvovo.passenger.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvovex.limopsdk.model.BookingData;

class BookingRemovedReceiver extends BroadcastReceiver
{
    final UpcomingBookingsFragment fragment;

    BookingRemovedReceiver(UpcomingBookingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent)
    {
        BookingData cancelled = intent.getParcelableExtra("booking");
        // An active booking, or a broadcast without the extra, leaves the list unchanged.
        if(cancelled != null && !cancelled.isActive())
        {
            int index = fragment.indexOfBooking(cancelled.getPk());

            // A pk not in the list (-1) is ignored, so repeated broadcasts for the same booking
            // remove it only once.
            if(index != -1)
            {
                fragment.bookings.remove(index);
                fragment.showEmptyState(Boolean.valueOf(fragment.bookings.size() == 0));
                fragment.adapter = new BookingListAdapter(fragment, fragment.getActivity(), 0, fragment.bookings);
                fragment.listView.setAdapter(fragment.adapter);
            }
        }
    }
}
