/*
 * Loads the passenger's bookings through BookingService and shows them in a pull-to-refresh list.
 * Unfinished bookings come first, and BookingTrackingService is started for one of them or stopped
 * when there are none. Pull-to-refresh and the retry button both call reloadBookings, and results
 * come back in onBookings. Cancellations reported by onCancelled or by the local broadcast remove
 * the row and rebuild the adapter over the shared bookings list. The services are created in
 * onCreate and must exist before any reload. The receiver is registered only between onResume and
 * onPause.
 */
package com.evvovo.passenger.booking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.dalvovex.limopsdk.passenger.BookingsCallback;
import com.dalvovex.limopsdk.passenger.CancelCallback;
import com.dalvovex.limopsdk.passenger.VehicleService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.BaseSupportFragment;
import com.evvovo.passenger.helpers.prefs.BookingPrefs;
import com.evvovo.passenger.services.BookingTrackingService;
import com.dalvovex.api.core.ApiResponse;
import com.common.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UpcomingBookingsFragment extends BaseSupportFragment
    implements CancelCallback, BookingsCallback
{

    /**
     * The listeners and receiver are created once here and reused for the fragment's whole life.
     */
    public UpcomingBookingsFragment()
    {
        handler = new Handler();
        bookings = new ArrayList<BookingData>();
        loading = false;
        retryListener = new RetryClickListener(this);
        refreshListener = new RefreshListener(this);
        receiver = new BookingRemovedReceiver(this);
    }

    /**
     * Linear scan that returns the first match or -1. With pks [5, 9, 9], pk 9 gives 1, while pk 4
     * runs the loop to 3 and returns -1.
     */
    int indexOfBooking(long pk)
    {
        int index;
        for(index = 0; index < bookings.size() && bookings.get(index).getPk() != pk; index++) { }

        if(index >= bookings.size())
            index = -1;

        return index;
    }

    public static UpcomingBookingsFragment newInstance()
    {
        return new UpcomingBookingsFragment();
    }

    private void showErrorMessage(String error)
    {
        if(getActivity() != null)
        {
            ((BaseActivity)getActivity()).trackButtonPress(error);
        }
    }

    private void showBookings(ArrayList<BookingData> bookings)
    {
        // A detached fragment ignores the result, so a late response never touches views or starts
        // the service.
        if(getActivity() != null)
        {
            // The error container is hidden here because showEmptyState does not change it.
            ViewUtils.setVisibility(rootView, R.id.booking_error_container, View.GONE);
            ArrayList<BookingData> sorted = new ArrayList<BookingData>();

            // Unfinished bookings first, finished ones after
            for(BookingData booking : bookings)
            {
                if(!booking.isFinished())
                    sorted.add(booking);
            }

            for(BookingData booking : bookings)
            {
                if(booking.isFinished())
                    sorted.add(booking);
            }


            Context context = getActivity();
            // The field is replaced rather than refilled, so the new adapter below must be built
            // on this new list.
            this.bookings = sorted;
            showEmptyState(Boolean.valueOf(this.bookings.size() == 0));
            adapter = new BookingListAdapter(this, getActivity(), 0, this.bookings);
            listView.setAdapter(adapter);

            // Track the last unfinished booking, or stop tracking when there is none
            BookingData trackedBooking = null;
            // Scanning from the end finds the last unfinished booking, which is D in the example
            // above.
            for(int i = sorted.size() -1; i >= 0; i--){
                BookingData booking = sorted.get(i);
                if(!booking.isFinished()){
                    trackedBooking = booking;
                    break;
                }
            }

            // With no unfinished booking, the static start time and the saved book time are reset
            // to 0 and the tracking service is stopped. Otherwise the service is started with the
            // booking and its pk.
            if(trackedBooking == null){
                BookingTrackingService.bookStartTime = 0;
                context.stopService(new Intent(context, BookingTrackingService.class));
                BookingPrefs.saveBookTime(0);
            } else{
                Intent tracker = new Intent(context, BookingTrackingService.class);
                tracker.putExtra("pk" , trackedBooking.getPk());
                tracker.putExtra("booking", trackedBooking);
                context.startService(tracker);
            }

        }
    }

    final void reloadBookings()
    {
        this.loading = false;
        // The pipe-separated filter string is passed to getBookings unchanged, and the answer
        // arrives in onBookings.
        requestManager.getBookings("2|5|4|7|1|0",this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.frg_bookings_list, null);

        refreshView = (PullToRefreshListView)rootView.findViewById(R.id.list);


        refreshView.setOnRefreshListener(this.refreshListener);

        listView = refreshView.getRefreshableView();

        refreshView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        refreshView.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));


        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        // The adapter starts over the current, usually empty, list until the first result replaces
        // it.
        adapter = new BookingListAdapter(this, getActivity(), 0, bookings);

        listView.setAdapter(adapter);

        int[] array;

            array = new int[]{R.id.button_retry};

        for (int i =0; i<array.length; i++)
        {
            int id = array[i];
            rootView.findViewById(id).setOnClickListener(this.retryListener);
        }


        // The list, empty and error containers all start hidden, so nothing shows until the first
        // result calls showEmptyState or showErrorState.
        ViewUtils.setVisibility(rootView, R.id.booking_list_container, View.GONE);
        ViewUtils.setVisibility(rootView, R.id.booking_list_empty_container, View.GONE);
        ViewUtils.setVisibility(rootView, R.id.booking_error_container, View.GONE);

            return rootView;

    }

    public void onCancelled(long id, ApiResponse response)
    {
        // Only a successful cancel hides the busy indicator and removes the row. A pk no longer in
        // the list is ignored.
        if(response.isSuccess())
        {
            BaseActivity activity = (BaseActivity)getActivity();
            activity.hideBusy();

            int index = indexOfBooking(id);
            if(index != -1)
            {
                bookings.remove(index);
                showEmptyState(Boolean.valueOf(bookings.size() == 0));
                adapter = new BookingListAdapter(this, getActivity(), 0, bookings);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both services need the activity, and every later reload uses requestManager.
        requestManager = BookingService.create(getActivity());
        vehicleService = VehicleService.create(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The list container and the error container always get opposite visibility.
     */
    protected void showErrorState(Boolean show)
    {
        ViewUtils.setVisibility(rootView, R.id.booking_list_container, show.booleanValue() ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(rootView, R.id.booking_error_container, !show.booleanValue() ? View.GONE : View.VISIBLE);
    }

    public void onBookings(List<BookingData> result, ApiResponse<BookingData> response)
    {
        if(response.isSuccess())
        {
            // The result is copied into a new ArrayList before showBookings sorts it into the
            // shared list.
            showBookings(new ArrayList<BookingData>(result));
        } else
        {
            showErrorState(Boolean.valueOf(true));
        }
    }

    public void refresh()
    {
        reloadBookings();
    }

    /**
     * showEmptyState(true) hides the list container and shows the empty container. false does the
     * reverse.
     */
    protected void showEmptyState(Boolean show)
    {
        ViewUtils.setVisibility(rootView, R.id.booking_list_container, show.booleanValue() ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(rootView, R.id.booking_list_empty_container, !show.booleanValue() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(getActivity().getPackageName()));
    }

    @Override
    public void onPause()
    {
        if(getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onPause();
    }

    protected PullToRefreshListView refreshView;
    protected ListView listView;
    protected BookingListAdapter adapter;
    protected Handler handler;
    VehicleService vehicleService;
    /**
     * This list is shared by the adapter's getView and the receiver, so every change to it is
     * followed by a new adapter.
     */
    protected ArrayList<BookingData> bookings;
    BookingService requestManager;
    private boolean loading;
    View rootView;
    protected android.view.View.OnClickListener retryListener;
    protected com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener refreshListener;
    BroadcastReceiver receiver;

}
