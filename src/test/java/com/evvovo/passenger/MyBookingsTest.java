/*
 * Exercises the upcoming-bookings screen against the test server: a signed-in home opens it,
 * bookings made through the SDK appear as rows, a pull gesture reloads them, and row buttons
 * cancel, edit or continue a booking. pull builds a drag gesture and row finds a button in an
 * on-screen row; both serve the tests below. The first test is order-bound: after the cancel only
 * the first booking is left, so the edit and continue steps act on row 0 and expect that booking.
 * The second test checks that recycled rows are rebound to the booking at their new position.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaaeek.passenger.R;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 2: the passenger's bookings from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest {

    /** A finger drawn down the list from its top. */
    static void pull(View view) {
        // All four events share the timestamp t for down and event time; only y changes, from 10
        // through 100 to 400, a 390-pixel downward drag at x = 50.
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            // The action is stored as a float in the table and cast back to int here.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
        }
    }

    /**
     * position indexes the attached children, not the adapter, so it only reaches rows currently
     * on screen.
     */
    static View row(ListView list, int position, int button) {
        return list.getChildAt(position).findViewById(button);
    }

    @Test
    public void bookingsAreListedRefreshedCancelledEditedAndContinued() throws Exception {
        Activity home = RideJobs.signedIn();
        Context app = ServerJobs.start();
        BookingData first = RideJobs.book(app);
        Run.click(home, R.id.linUpcomingBookings);
        Activity screen = Run.next(home);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        // The list loads asynchronously, so the row is waited for before its car type is read.
        Run.until(() -> list.getChildCount() == 1);
        // booked without a car type name: the category's name in the app's language
        assertEquals("Sedan", ((TextView) row(list, 0, R.id.tvCarType)).getText().toString());

        // This booking is made after the screen loaded, so only a refresh brings it in; the pull
        // goes to the wrapper view, not the inner ListView.
        BookingData second = RideJobs.book(app);
        pull(screen.findViewById(R.id.list));
        Run.until(() -> list.getChildCount() == 2);

        // the newest first: cancel it with a reason
        row(list, 0, R.id.button_cancel_booking).performClick();
        // Gives the looper time to commit the confirmation dialog before it is looked up by tag.
        Run.idle(100);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("bookingcancelconfirmation");
        ((EditText) dialog.getDialog().findViewById(R.id.txtInput)).setText("Plans changed");
        dialog.getDialog().findViewById(R.id.tvOk).performClick();
        Run.until(() -> list.getChildCount() == 1);
        // The server's own copy of the cancelled booking is read back and its status code must be
        // 8.
        assertEquals(8, RideJobs.track(app, second.getId()).getStatusCode());

        row(list, 0, R.id.imgEdit).performClick();
        // Only the first booking is left at row 0; the edit intent must carry a "state" extra and
        // that booking under "edit", and the opened screen must show the pickup text.
        Intent edit = Run.started(screen);
        assertEquals(ConfirmBookingActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.hasExtra("state"));
        assertEquals(first.getId(), ((BookingData) edit.getParcelableExtra("edit")).getId());
        assertTrue(RideJobs.texts(Run.open(edit)).contains(RideJobs.PICKUP.getDisplayText()));

        row(list, 0, R.id.imgContinue).performClick();
        Intent tracking = Run.started(screen);
        assertEquals(WaitActivityWithService.class.getName(), tracking.getComponent().getClassName());
        assertEquals(first.getId(), ((BookingData) tracking.getParcelableExtra("booking")).getId());
        assertEquals(RideJobs.DROPOFF.getDisplayText(), ((LocationData) tracking.getParcelableExtra("dropoff")).getDisplayText());
        // Continuing finishes the list screen as it starts tracking.
        assertTrue(screen.isFinishing());
        // Paused as in RideJobs.openTracking, so the tracking screen's animation advances only
        // with Run.idle.
        ShadowChoreographer.setPaused(true);
        assertTrue(RideJobs.texts(Run.open(tracking)).contains(first.getBookingNumber()));
    }

    /** Rows scrolled into view reuse those scrolled out: each shows its own booking's edit button and dropoff. */
    @Test
    public void rowsScrolledIntoViewShowTheirOwnBooking() throws Exception {
        Activity home = RideJobs.signedIn();
        Context app = ServerJobs.start();
        for (int i = 0; i < 3; i++) RideJobs.book(app);
        // An hourly booking: type 0 with allocated hours and no dropoff fields, which the row
        // check below expects to hide the dropoff.
        JSONObject hourly = new JSONObject().put("pickup_address", "Red Sea Mall").put("pickup_position_lat", 21.6271)
                .put("pickup_position_lng", 39.1107).put("vehicle_category", 1).put("type", 0).put("allocated_hours", 3)
                .put("pickup_type", "now");
        AtomicReference<BookingData> made = new AtomicReference<>();
        BookingService.create(app).createBooking(hourly, false, (booking, refresh, response) -> made.set(booking));
        ServerJobs.await(made);
        // The fifth booking gets a driver, so its row must hide the edit button.
        ServerJobs.dispatch(RideJobs.book(app).getId(), RideJobs.DRIVER); // a driver has it: no longer editable
        Run.click(home, R.id.linUpcomingBookings);
        Activity screen = Run.next(home);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        // getCount counts all five adapter items, unlike getChildCount, which counts only attached
        // rows.
        Run.until(() -> list.getCount() == 5);
        while (list.getLastVisiblePosition() < 4) list.scrollListBy(50); // the finger draws the list up
        // At least two rows have scrolled out, so the visible rows include reused views.
        assertTrue(list.getFirstVisiblePosition() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i shows the adapter item at firstVisible + i.
            BookingData booking = (BookingData) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            View row = list.getChildAt(i);
            // The edit button is hidden exactly when the booking is edit-locked, and the dropoff
            // is shown exactly when the type is non-zero.
            assertEquals(booking.isEditLocked(), !row.findViewById(R.id.imgEdit).isShown());
            assertEquals(booking.getBookingType() != 0, row.findViewById(R.id.linDropoff).isShown());
        }
    }
}
