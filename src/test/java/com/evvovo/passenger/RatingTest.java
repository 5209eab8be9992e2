/*
 * Tests rating the driver from the ride push and the home screen's app-rater prompt. push fills
 * the shared fields app and booking: it signs in, books a ride, has the server dispatch a driver,
 * sends the "bc" GCM push and opens the activity the push starts. Tests then use booking to change
 * server state, and rate fills the "dlg_rate" dialog with stars and a note and sends it; a toast
 * tells whether the server took the rating. The app-rater test counts each Run.open of the home
 * intent as one launch.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.jaaeek.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: rating the driver after the ride-finished push, and the app rater on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /**
     * Set by push and read by the tests after it.
     */
    Application app;
    BookingData booking;

    /** The ride-finished push ("bc") for the booking, and the rating screen it opens. */
    FragmentActivity push() throws Exception {
        RideJobs.signedIn();
        app = ServerJobs.start();
        booking = RideJobs.book(app);
        ServerJobs.dispatch(booking.getId(), RideJobs.DRIVER);
        // The push carries the booking id and the driver's name in two languages, URL-encoded; the
        // English one is expected on the dialog with "%20" shown as a space.
        PushTest.gcm(app, "{\"t\":\"bc\",\"id\":" + booking.getId() + ",\"ar\":\"%D8%A3%D8%AD%D9%85%D8%AF\","
                + "\"en\":\"Ahmed%20Ali\",\"ph\":\"\"}");
        Intent[] started = new Intent[1];
        // The rating screen is started on the application, so its shadow is polled; the
        // one-element array holds the intent because a lambda cannot assign a local.
        Run.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return (FragmentActivity) Run.open(started[0]);
    }

    static View rate(FragmentActivity screen, int stars) {
        // The dialog's root view is returned so callers can read its texts.
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dlg_rate")).getView();
        ((RatingBar) dialog.findViewById(R.id.rateDriver)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.txtNotes)).setText("Smooth ride");
        dialog.findViewById(R.id.imgRate).performClick();
        return dialog;
    }

    @Test
    public void finishedRideIsRatedFromThePush() throws Exception {
        FragmentActivity screen = push();
        // With status 6 on the server the rating is taken, the screen finishes and the thanks
        // toast shows.
        ServerJobs.dispatch(booking.getId(), "{\"status\":6}");
        assertTrue(AppStart.visibleTexts(rate(screen, 4)).contains("Ahmed Ali"));
        Run.until(screen::isFinishing);
        assertEquals(app.getString(R.string.toast_thanks), ShadowToast.getTextOfLatestToast());
    }

    /** The server takes no rating before the ride ends: the screen says so and lets it be sent again. */
    @Test
    public void refusedRatingCanBeSentAgain() throws Exception {
        FragmentActivity screen = push();
        // Without that status the rating is refused: the error toast shows and the screen stays
        // open, so the same dialog can send again once status 6 is set.
        rate(screen, 5);
        Run.until(() -> app.getString(R.string.toast_couldn_t_rate_driver).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        ServerJobs.dispatch(booking.getId(), "{\"status\":6}");
        rate(screen, 5);
        Run.until(screen::isFinishing);
    }

    @Test
    public void appRaterAsksEveryThirdLaunchUntilDeclined() throws Exception {
        Application app = (Application) AppStart.launch().getApplicationContext();
        Intent home = new Intent(app, HomeActivity.class);
        // AppStart.launch counted as launch 1, so this second launch shows no prompt and the third
        // does.
        assertNull(((FragmentActivity) Run.open(home)).getSupportFragmentManager().findFragmentByTag("rate_dlg"));
        FragmentActivity third = (FragmentActivity) Run.open(home);
        // back on the prompt counts as later: the next launches start counting again
        ((DialogFragment) third.getSupportFragmentManager().findFragmentByTag("rate_dlg")).getDialog().cancel();
        // After the cancel, launch 4 shows no prompt, launch 5 is skipped over and launch 6 asks
        // again.
        Run.idle(100);
        assertNull(((FragmentActivity) Run.open(home)).getSupportFragmentManager().findFragmentByTag("rate_dlg"));
        Run.open(home);
        FragmentActivity sixth = (FragmentActivity) Run.open(home);
        DialogFragment rater = (DialogFragment) sixth.getSupportFragmentManager().findFragmentByTag("rate_dlg");
        // Pressing No dismisses the prompt, and launch 7 shows none.
        rater.getView().findViewById(R.id.btnNo).performClick();
        Run.idle(100);
        assertNull(sixth.getSupportFragmentManager().findFragmentByTag("rate_dlg"));
        assertNull(((FragmentActivity) Run.open(home)).getSupportFragmentManager().findFragmentByTag("rate_dlg"));
    }
}
