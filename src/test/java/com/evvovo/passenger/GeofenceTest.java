/*
 * Exercises the passenger app's geofencing under Robolectric, with fences coming from the test
 * server. The transition helper fakes a Play Services geofence event by firing the receiver's
 * PendingIntent with the transition extras. The first test walks from registration through
 * entering and leaving a mall fence to entering the airport fence, where the home screen forwards
 * to the airport screen. The second test checks that a later empty server list unregisters and
 * forgets the fences. The third test recreates the screen that holds the error dialog fragment.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.TextView;

import com.dalvovex.api.core.SuccessResponse;
import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.core.AppState;
import com.evvovo.passenger.geofence.ErrorDialogFragment;
import com.evvovo.passenger.geofence.GeofenceCallback;
import com.evvovo.passenger.geofence.GeofenceManager;
import com.evvovo.passenger.geofence.GeofenceReceiver;
import com.evvovo.passenger.geofence.GeofenceStore;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.jaaeek.passenger.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the server's geofences registered at the start, entering and leaving one. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    /**
     * Sends the same extras a real GeofencingEvent carries (type 1 is enter, 2 is exit, as in
     * Geofence's constants) with a single fence id, then idles so the receiver's work can finish
     * before the caller asserts.
     */
    static void transition(Application app, PendingIntent fences, int type, String id) throws Exception {
        fences.send(app, 0, new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, type)
                .putExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new String[]{id}));
        Run.idle(100);
    }

    @Test
    public void serverFencesAreRegisteredAndEnteringOneNotifies() throws Exception {
        AppStart.launch();
        Application app = ServerJobs.start();
        RideJobs.startService(app, "UpdatePoiService");
        // Same request code 0 and an Intent for the same receiver, so this PendingIntent matches
        // the one the app registered its fences with, and can be used both to query them and to
        // fire events.
        PendingIntent fences = PendingIntent.getBroadcast(app, 0, new Intent(app, GeofenceReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Registration is not immediate, so the test waits until exactly three fences are known
        // for that PendingIntent.
        Run.until(() -> LocationServices.GeofencingApi.getGeofences(fences).size() == 3);
        assertNotNull(new GeofenceStore(app).getGeofence("jed-airport"));

        // Entering the mall saves an AppState and posts a notification; leaving it at 64 clears
        // that state again.
        transition(app, fences, 1, "red-sea-mall");
        assertNotNull(AppState.load());
        Notification n = PushTest.notification(app, 0);
        assertEquals("Done shopping? Book a ride home", shadowOf(n).getContentText().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        transition(app, fences, 2, "red-sea-mall");
        assertNull(AppState.load());

        // at the airport, home opens the airport's own screen naming it
        transition(app, fences, 1, "jed-airport");
        String data = AppState.load().getData().toString();
        // With the airport state saved, opening home starts another screen instead, and the
        // started Intent carries the saved data under the "data" extra.
        Intent restored = Run.started(Run.open(new Intent(app, HomeActivity.class)));
        assertEquals(data, restored.getStringExtra("data")); // the saved data comes along with the name
        Activity airport = Run.open(restored);
        assertEquals(AirportHomeActivity.class, airport.getClass());
        assertEquals("King Abdulaziz International Airport, Jeddah",
                ((TextView) airport.findViewById(R.id.tvAirportName)).getText().toString());
    }

    @Test
    public void fencesTheServerNoLongerListsAreRemoved() throws Exception {
        Application app = ServerJobs.start();
        AtomicInteger done = new AtomicInteger();
        GeofenceCallback counted = new GeofenceCallback() {
            public void onSuccess() { done.incrementAndGet(); }
            public void onError(String cause) { }
        };
        // The callback counts successes, so done reaching 1 marks the first registration as
        // finished and 2 marks the second.
        new GeofenceManager(app, counted).register();
        Run.until(() -> done.get() == 1);
        assertNotNull(new GeofenceStore(app).getGeofence("red-sea-mall"));
        // the server's next list is empty
        new GeofenceManager(app, counted).onFences(new ArrayList<>(), new SuccessResponse<>());
        Run.until(() -> done.get() == 2);
        assertNull(new GeofenceStore(app).getGeofence("red-sea-mall"));
        // Both the local store and the Play Services registration must be emptied, not just one of
        // them.
        assertTrue(LocationServices.GeofencingApi.getGeofences(PendingIntent.getBroadcast(app, 0,
                new Intent(app, GeofenceReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT)).isEmpty());
    }

    @Test
    public void thePlayServicesErrorDialogSurvivesItsScreenBeingRecreated() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ErrorDialogFragment error = new ErrorDialogFragment();
        error.setDialog(new Dialog(home.get()));
        error.show(home.get().getSupportFragmentManager(), "Geofence Detection");
        // Forces the fragment to be added before recreate; otherwise the pending show could still
        // be queued and there would be no fragment to restore.
        home.get().getSupportFragmentManager().executePendingTransactions();
        home.recreate();
        Run.idle(100);
        // the dialog itself is not kept: the restored fragment shows none
        assertNull(((ErrorDialogFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag("Geofence Detection")).getDialog());
    }
}
