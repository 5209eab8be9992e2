/*
 * Covers three home-screen features under Robolectric: the badge that counts ongoing bookings,
 * shaking the device, and the call button. The shake helper sends one accelerometer reading
 * through the shadow SensorManager. It then checks that the notification service was started and
 * returns the activity that home launched. Shaking leads to the login screen when nobody is signed
 * in and to a quick booking otherwise.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.core.App;
import com.jaaeek.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Job 6: the home screen's badge, shake and call button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void badgeCountsTheOngoingBookings() throws Exception {
        Activity home = RideJobs.signedIn();
        Application app = ServerJobs.start();
        RideJobs.book(app);
        RideJobs.book(app);
        // A fresh home instance is opened after the two bookings so its count covers both; the
        // badge is shown only once the count arrives, hence the wait.
        home = Run.open(new Intent(app, HomeActivity.class));
        TextView badge = (TextView) home.findViewById(R.id.tvBookingsCount);
        Run.until(() -> badge.isShown());
        assertEquals("2", badge.getText().toString());
    }

    /** The device shaken hard (about 3.5 g) once. */
    static Intent shake(Activity home) {
        // The values 30, 15 and 9.8 m/s² give a magnitude of about 34.9 m/s², roughly 3.56 g, well
        // above ordinary handling.
        SensorManager sensors = (SensorManager) home.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 15f, 9.8f}).build());
        Intent notif = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals("com.evvovo.passenger.services.NotifService", notif.getComponent().getClassName());
        return Run.started(home);
    }

    @Test
    public void shakeOpensQuickBookingWhenSignedInElseLogin() throws Exception {
        // An accelerometer must be added to the shadow SensorManager before launch, or
        // getDefaultSensor would find none and home could not listen for shakes.
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity home = AppStart.launch();
        Application app = ServerJobs.start();
        // Drains the services already started at launch, so that the getNextStartedService call in
        // shake sees the service started by the shake itself.
        while (shadowOf(app).getNextStartedService() != null) { }
        assertEquals(LoginActivity.class.getName(), shake(home).getComponent().getClassName());
        // back from the login screen, the same home takes a shake again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Thread.sleep(600); // the detector takes one shake each 500 ms of real time
        assertEquals(LoginActivity.class.getName(), shake(home).getComponent().getClassName());

        // Signs in on the server and stores the profile as the app's user; a new home is then
        // opened so the shake sees the signed-in state.
        ServerJobs.signIn(app, ServerJobs.newMobile());
        App.getAppHelper().setUser(ServerJobs.profile(app));
        Intent quick = shake(Run.open(new Intent(app, HomeActivity.class)));
        assertEquals(NewBookingActivity.class.getName(), quick.getComponent().getClassName());
        // Both extras must be true; a missing extra reads as false.
        assertTrue(quick.getBooleanExtra("quick", false) && quick.getBooleanExtra("shaked", false));
    }

    @Test
    public void callUsDials() throws Exception {
        Activity home = AppStart.launch();
        home.findViewById(R.id.imgCallUs).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        // ACTION_CALL places the call directly rather than opening the dialer with the number
        // filled in.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555010000", call.getDataString());
    }
}
