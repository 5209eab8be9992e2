package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.TextView;

import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.core.AppState;
import com.evvovo.passenger.geofence.GeofenceReceiver;
import com.evvovo.passenger.geofence.GeofenceStore;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.jaaeek.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the server's geofences registered at the start, entering and leaving one. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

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
        PendingIntent fences = PendingIntent.getBroadcast(app, 0, new Intent(app, GeofenceReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Run.until(() -> LocationServices.GeofencingApi.getGeofences(fences).size() == 3);
        assertNotNull(new GeofenceStore(app).getGeofence("jed-airport"));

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
        Intent restored = Run.started(Run.open(new Intent(app, HomeActivity.class)));
        assertEquals(data, restored.getStringExtra("data")); // the saved data comes along with the name
        Activity airport = Run.open(restored);
        assertEquals(AirportHomeActivity.class, airport.getClass());
        assertEquals("King Abdulaziz International Airport, Jeddah",
                ((TextView) airport.findViewById(R.id.tvAirportName)).getText().toString());
    }
}
