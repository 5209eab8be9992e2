/*
 * Checks that the launcher screen, opened with no booking server listening, shows the device
 * registration error in an alert dialog and finishes once that dialog is dismissed.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jaaeek.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BookingServer;

/** Job 7: the splash when the device cannot register. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void unreachableServerShowsTheRegistrationError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no server on the configured port: one started by an earlier test is stopped
        BookingServer.start(app);
        BookingServer.stop();
        // The screen is opened through the package's launch intent, the same one a home-screen tap
        // sends, so it is whichever activity the manifest marks as launcher.
        Activity splash = Run.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The error comes after the screen is opened, so the test waits for the dialog to exist
        // before reading its message.
        Run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.msg_device_register_error),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Idling lets the work posted by the dismiss run before the finishing check.
        Run.idle(100);
        assertTrue(splash.isFinishing());
    }
}
