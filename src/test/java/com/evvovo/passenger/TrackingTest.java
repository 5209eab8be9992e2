/*
 * Follows one booking on the wait screen while the test's dispatcher pushes status changes to the
 * server. Each test starts signed in, with a fresh booking and its wait screen open. dispatch
 * sends one step, idles 5000 ms so a poll can run, then waits until the screen shows the expected
 * change. The tests cover a full ride, a driver dropping the booking, a second booking, passenger
 * and operator cancels, the waiting countdown and an already ended booking.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.dialogs.GenericDialog;
import com.evvovo.passenger.services.BookingTrackingService;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 1: a new booking tracked on the wait screen while the dispatcher plays the ride. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    BookingData booking;
    WaitActivityWithService wait;

    @Before
    public void openTracking() throws Exception {
        RideJobs.signedIn();
        booking = RideJobs.book(ServerJobs.start());
        wait = RideJobs.openTracking(ServerJobs.start(), booking);
        Run.idle(1000);
    }

    /** The dispatcher's next step, seen by the screen at one of the service's polls. */
    void dispatch(String json, BooleanSupplier seen) throws Exception {
        ServerJobs.dispatch(booking.getId(), json);
        Run.idle(5000);
        Run.until(seen);
    }

    /**
     * Fills the string resource with args and looks for that exact text among the screen's texts,
     * so shows(R.string.hi_im_driver_fmt, "Ahmed") matches only the filled-in greeting.
     */
    boolean shows(int id, Object... args) {
        return RideJobs.texts(wait).contains(wait.getString(id, args));
    }

    String text(int id) {
        return wait.getString(id);
    }

    @Test
    public void rideIsFollowedFromWaitingToFinished() throws Exception {
        assertTrue(RideJobs.texts(wait).contains(booking.getMessage()));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.vCounter).getVisibility());

        // The driver step counts as seen only once both the greeting and a polyline exist, so the
        // route checks below never read an empty list.
        dispatch(RideJobs.DRIVER, () -> shows(R.string.hi_im_driver_fmt, "Ahmed")
                && !((List<?>) ReflectionHelpers.getField(wait.map, "polylines")).isEmpty());
        assertNull(wait.findViewById(R.id.vCounter).getAnimation()); // the countdown's pulse stops too
        List<String> texts = RideJobs.texts(wait);
        assertTrue(texts.toString(), texts.contains(wait.getString(R.string.hi_im_driver_fmt, "Ahmed")) && texts.contains("Camry"));
        // the server's route from the car to the pickup is drawn
        List<?> lines = ReflectionHelpers.getField(wait.map, "polylines");
        List<LatLng> points = ReflectionHelpers.getField(lines.get(0), "points");
        assertEquals(new LatLng(21.64, 39.12), points.get(0));
        assertEquals(RideJobs.PICKUP.toLatLng(), points.get(points.size() - 1));

        // Each status is checked by what it brings: 5 the waiting notice, 4 the welcome-aboard
        // notice, 6 the screen finishing, after which the tracking service must be stopped.
        dispatch("{\"status\":5}", () -> shows(R.string.notif_im_waiting));
        dispatch("{\"status\":4}", () -> shows(R.string.notif_welcome_aboard));
        dispatch("{\"status\":6}", wait::isFinishing);
        assertFalse(BookingTrackingService.isRunning());
    }

    /** The driver drops the booking: the screen waits for a driver again. */
    @Test
    public void bookingBackToWaitingForADriverIsWaitedFor() throws Exception {
        dispatch(RideJobs.DRIVER, () -> shows(R.string.hi_im_driver_fmt, "Ahmed"));
        // Status 0 is seen when WaitFragment is back; the extra idle lets it show the booking
        // message before that is asserted.
        dispatch("{\"status\":0}", () -> wait.getSupportFragmentManager().findFragmentByTag("WaitFragment") != null);
        Run.idle(5000);
        assertTrue(RideJobs.texts(wait).contains(booking.getMessage()));
        // a driver accepts it again: his panel shows
        dispatch(RideJobs.DRIVER, () -> shows(R.string.hi_im_driver_fmt, "Ahmed"));
    }

    /** Booked while the service follows another booking: the new wait screen follows its own. */
    @Test
    public void aSecondBookingsWaitScreenFollowsThatBooking() throws Exception {
        // The second booking is made while the service still follows the first. Only the second id
        // gets a driver, so the greeting on next proves that screen follows its own booking.
        BookingData second = RideJobs.book(wait);
        WaitActivityWithService next = (WaitActivityWithService) Run.open(RideJobs.trackingIntent(wait, second));
        ServerJobs.dispatch(second.getId(), RideJobs.DRIVER);
        Run.idle(5000);
        Run.until(() -> RideJobs.texts(next).contains(next.getString(R.string.hi_im_driver_fmt, "Ahmed")));
    }

    @Test
    public void passengerCancelsWithinTheWindow() throws Exception {
        dispatch(RideJobs.DRIVER, () -> shows(R.string.hi_im_driver_fmt, "Ahmed"));
        // Cancel opens a confirm dialog tagged cancel_booking_dlg; its OK view sends the cancel,
        // and the cancelled dialog is awaited after a poll.
        Run.click(wait, R.id.vCancel);
        ((DialogFragment) wait.getSupportFragmentManager().findFragmentByTag("cancel_booking_dlg")).getDialog()
                .findViewById(R.id.tvOk).performClick();
        Run.idle(5000);
        Run.until(() -> RideJobs.dialogTexts(wait, "booking_cancelled").contains(text(R.string.msg_booking_cancelled)));
    }

    @Test
    public void countdownOffersToCancelAfterWaiting() throws Exception {
        // Idling 30000 ms, then leaving and returning, then 28700 ms more shows the countdown
        // keeps running across the return; the counter dialog must be up by then.
        Run.idle(30000);
        Part1Steps.back(wait, null, null); // left and back again, the countdown goes on
        Run.idle(28700);
        GenericDialog dialog = (GenericDialog) wait.getSupportFragmentManager().findFragmentByTag("counter_dlg");
        assertTrue(RideJobs.dialogTexts(wait, "counter_dlg").contains(text(R.string.msg_no_car_wait_cancel)));
        dialog.getDialog().findViewById(R.id.button1).performClick();
        Run.idle(5000);
        Run.until(() -> RideJobs.dialogTexts(wait, "booking_no_van").contains(text(R.string.notif_no_car_available)));
    }

    /** A booking that is no longer ongoing is not tracked: the screen closes at once. */
    @Test
    public void endedBookingIsNotTracked() throws Exception {
        // Started services are cleared first so the null check sees only what opening this booking
        // starts; with status 9 the screen finishes at once and starts no service.
        shadowOf(wait.getApplication()).clearStartedServices();
        assertTrue(Run.open(RideJobs.trackingIntent(wait, booking.withStatus(9))).isFinishing());
        assertNull(shadowOf(wait.getApplication()).getNextStartedService());
    }

    @Test
    public void operatorCancelShowsItsEndDialog() throws Exception {
        dispatch("{\"status\":11}", () -> RideJobs.dialogTexts(wait, "booking_cancelled").contains(text(R.string.notif_cancelled_by_operator)));
        ((GenericDialog) wait.getSupportFragmentManager().findFragmentByTag("booking_cancelled")).getDialog()
                .findViewById(R.id.button1).performClick();
        assertTrue(wait.isFinishing());
    }
}
