/*
 * Pull-to-refresh handler. It closes the refresh indicator at once and then asks the fragment to
 * reload its bookings. The list updates only when the reload's results arrive.
 */
package com.evvovo.passenger.booking;

class RefreshListener
    implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
{
    final UpcomingBookingsFragment fragment;

    RefreshListener(UpcomingBookingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onRefresh()
    {
        fragment.refreshView.onRefreshComplete();
        fragment.reloadBookings();
    }
}
