package com.evvovo.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.core.App;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Part 3's runs (tracking, my bookings, rating, push, geofences, home): a signed-in passenger on the
 * home screen, bookings made as the confirm screen makes them, the services the app starts run as
 * the system runs them.
 */
final class RideJobs {
    /**
     * TrackingTest expects the drawn route to end exactly at PICKUP.toLatLng().
     */
    static final LocationData PICKUP = new LocationData("King Abdulaziz Rd", 21.6271, 39.1107).withName("Red Sea Mall");
    static final LocationData DROPOFF = new LocationData("Jeddah Hilton", 21.559, 39.123);
    /** The dispatcher's driver accepting: driver, car and the car's position. */
    static final String DRIVER = "{\"status\":2,\"driver\":{\"id\":7,\"firstname\":\"Ahmed\",\"firstname_en\":\"Ahmed\","
            + "\"mobile\":\"966500000007\",\"photo\":\"\"},\"vehicle\":{\"shortname\":\"Camry\",\"shortname_en\":\"Camry\","
            + "\"plate_photo\":\"\"},\"position_lat\":21.64,\"position_lng\":39.12}";

    /**
     * The app started, a passenger signed in as LoginActivity stores one, back on the home screen
     * (which reads who is signed in as it shows).
     */
    static Activity signedIn() throws Exception {
        AppStart.launch();
        Application app = ServerJobs.start();
        ServerJobs.signIn(app, ServerJobs.newMobile());
        // The user is set before home opens, because home reads who is signed in as it shows.
        App.getAppHelper().setUser(ServerJobs.profile(app));
        return Run.open(new Intent(app, HomeActivity.class));
    }

    /** A ride booked now, in the JSON ConfirmBookingActivity builds. */
    static BookingData book(Context context) throws Exception {
        // The JSON is built by concatenation, so the display texts must hold no quotes or
        // backslashes.
        JSONObject json = new JSONObject("{\"pickup_address\":\"" + PICKUP.getDisplayText() + "\",\"pickup_position_lat\":"
                + PICKUP.getLatitude() + ",\"pickup_position_lng\":" + PICKUP.getLongitude() + ",\"dropoff_address\":\""
                + DROPOFF.getDisplayText() + "\",\"dropoff_position_lat\":" + DROPOFF.getLatitude()
                + ",\"dropoff_position_lng\":" + DROPOFF.getLongitude() + ",\"vehicle_category\":1,\"type\":1,"
                + "\"payment_method\":\"cash\",\"pickup_type\":\"now\",\"origin\":\"android\",\"discount\":\"\"}");
        AtomicReference<BookingData> created = new AtomicReference<>();
        // The callback fills the reference, and ServerJobs.await returns what it holds.
        BookingService.create(context).createBooking(json, false, (booking, refresh, response) -> created.set(booking));
        return ServerJobs.await(created);
    }

    /** The intent ConfirmBookingActivity opens the tracking screen with for a new booking. */
    static Intent trackingIntent(Context context, BookingData booking) {
        Intent intent = new Intent(context, WaitActivityWithService.class);
        intent.putExtra("booking", booking);
        // The cast picks putExtra's Parcelable overload.
        intent.putExtra("pickup", (Parcelable) PICKUP);
        intent.putExtra("dropoff", (Parcelable) DROPOFF);
        intent.putExtra("map_lat", PICKUP.getLatitude());
        intent.putExtra("map_lng", PICKUP.getLongitude());
        return intent;
    }

    static WaitActivityWithService openTracking(Context context, BookingData booking) throws Exception {
        // its endless waiting radar runs frame by frame on the looper's clock, which Run.idle advances
        // (ServerJobs.await does not: its answers would wait behind the next layout pass)
        ShadowChoreographer.setPaused(true);
        WaitActivityWithService wait = (WaitActivityWithService) Run.open(trackingIntent(context, booking));
        // The tracking screen asks for BookingTrackingService, and this runs it as the system
        // would.
        startService(context, "BookingTrackingService");
        return wait;
    }

    /**
     * Runs the last service of that name the app started, as the system does: listed among the
     * running services (Ion delivers a service's answers only while it is) and started.
     */
    static Intent startService(Context context, String name) throws Exception {
        Intent intent = null;
        // Drains the whole started-service queue. A later match replaces an earlier one, and every
        // other service is dropped, so a later call will not find it.
        for (Intent i; (i = shadowOf((Application) context.getApplicationContext()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().endsWith("." + name)) intent = i;
        }
        if (intent == null) throw new AssertionError(name + " not started");
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = intent.getComponent();
        // setServices replaces the list: only this service appears running, and one listed earlier
        // no longer does.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(info));
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // Creates the service, then delivers one start with flags 0 and startId 1. It is never
        // destroyed here.
        Robolectric.buildService(type.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
        return intent;
    }

    /** The booking as the server has it now. */
    static BookingData track(Context context, long id) {
        AtomicReference<BookingData> tracked = new AtomicReference<>();
        BookingService.create(context).trackBooking(id, (booking, response) -> tracked.set(booking));
        return ServerJobs.await(tracked);
    }

    /** The texts a dialog fragment shows, empty when no dialog has that tag. */
    static List<String> dialogTexts(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing fragment, or one without a dialog, gives a new empty list.
        return dialog == null || dialog.getDialog() == null ? new ArrayList<>()
                : AppStart.visibleTexts(dialog.getDialog().getWindow().getDecorView());
    }

    static List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }
}
