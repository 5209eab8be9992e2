/*
 * Robolectric tests of the booking screens for a passenger signed in fresh before each test, with
 * the booking server running in-process and a GPS fix planted at LAT, LNG. Most tests walk one
 * chain through the helpers below: home, the booking type chooser, the map centred on the fix, the
 * dropoff screen, a hotel from the places list, then the confirmation screen. Each screen is
 * opened from the intent the one before started, and a finished screen's result is handed back by
 * back(). Outcomes are checked on screen and on the server, through the SDK services,
 * BookingServer and ServerJobs.dispatch.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.dalvovex.limopsdk.passenger.VehicleService;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.dialogs.VehiclesDialog;
import com.evvovo.passenger.helpers.BookingDataLite;
import com.evvovo.passenger.helpers.ViewAnimationHelper;
import com.evvovo.passenger.services.PotentialBookingService;
import com.jaaeek.passenger.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.BookingServer;

/** Part 2's jobs (booking flow, airport bookings, rates) run as a signed-in passenger from home. */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {
    /**
     * The planted location; the map centres on it, so a pickup taken at the centre has these
     * coordinates, shown before any address as "21.543300, 39.172800", six decimals each.
     */
    static final double LAT = 21.5433, LNG = 39.1728;
    Application app;

    @Before
    public void signIn() {
        // frames follow the clock, so the busy and waiting screens' endless animations can run
        ShadowChoreographer.setPaused(true);
        app = ServerJobs.start();
        // A fresh number per test, because the server keeps passengers for the whole run; the
        // profile then goes into the app's helper as the signed-in user.
        ServerJobs.signIn(app, ServerJobs.newMobile());
        App.getAppHelper().setUser(ServerJobs.profile(app));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setAccuracy(10);
        // The fix is stamped with the current time and 10 m accuracy, and the GPS provider is
        // switched on, so the app can take it as the last known location.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void bookNowFromHomeOpensTheWaitScreenWithTheCreatedBooking() throws Exception {
        Activity confirm = hotel(dropoff());
        // The dropoff shows as the hotel's name and address joined by " | ".
        assertEquals("Jeddah Hilton | North Corniche Rd, Jeddah", text(confirm, R.id.vDropoffLocation, R.id.tvAddress));
        assertEquals(app.getString(R.string.address_view_pickup), text(confirm, R.id.vPickUpLocation, R.id.tvTitle));
        // The fare arrives asynchronously; its text is an amount followed by " SAR".
        Run.until(() -> confirm.findViewById(R.id.tvFee).isShown());
        assertTrue(text(confirm, R.id.tvFee).endsWith("SAR"));
        Run.click(confirm, R.id.imgConfirmBooking);
        Activity wait = Run.next(confirm);
        assertEquals(WaitActivityWithService.class, wait.getClass());
        // The wait screen gets the created booking as its "booking" extra: a server id above 0,
        // still new, of type 1, with the hotel as dropoff.
        BookingData booking = wait.getIntent().getParcelableExtra("booking");
        assertTrue(booking.getId() > 0 && booking.isNew());
        assertEquals(1, booking.getType());
        assertEquals("Jeddah Hilton | North Corniche Rd, Jeddah", booking.getDropoff().getDisplayText());
    }

    @Test
    public void dropoffComesFromTheMapSearchMeccaOrMadinahAndNotTheSpotOfThePickup() throws Exception {
        Activity dropoff = dropoff();
        // the map's centre is the pickup itself: refused
        Run.click(dropoff, R.id.tvFromMap);
        // The map opens on the fix, which is also the pickup, so taking its centre must be refused
        // once the result is back: the pickup-dropoff dialog shows and no confirmation screen
        // starts.
        NewBookingActivity onMap = (NewBookingActivity) Run.next(dropoff);
        centred(onMap);
        Run.click(onMap, R.id.linCenterMarker);
        back(dropoff, onMap);
        assertNotNull(dialog(dropoff, "dlg_pickup_dropoff"));
        assertNull(Run.started(dropoff));

        Run.type(dropoff, R.id.address, "Red Sea");
        ListView found = dropoff.findViewById(R.id.list);
        Run.until(() -> found.getChildCount() > 0);
        found.performItemClick(found.getChildAt(0), 0, 0);
        // 21.6271 is the first search hit's latitude from the server; chosen() reads it from the
        // state handed to the confirmation screen.
        assertEquals(21.6271, chosen(dropoff).dropoff.getLatitude(), 1e-6);

        Run.click(dropoff, R.id.imgPlaceMadina);
        // Madinah is confirmed with the dialog's OK button, Makkah below with button1, which makes
        // the booking JSON carry "trip_dir" as "round_trip".
        dialogClick(dropoff, "madina_dlg", R.id.button_ok);
        assertEquals(24.461330, chosen(dropoff).dropoff.getLatitude(), 1e-6);

        Run.click(dropoff, R.id.imgPlaceMecca);
        dialogClick(dropoff, "mecca_dlg", R.id.button1);
        BookingDataLite mecca = chosen(dropoff);
        assertEquals(21.428682, mecca.dropoff.getLatitude(), 1e-6);
        assertEquals("round_trip", mecca.toJson(app).getString("trip_dir"));
        // back from its confirmation, Madinah is a new choice: no trip direction, no Makkah flag
        Run.click(dropoff, R.id.imgPlaceMadina);
        dialogClick(dropoff, "madina_dlg", R.id.button_ok);
        assertFalse(chosen(dropoff).toJson(app).has("trip_dir"));
        assertFalse((boolean) ReflectionHelpers.getField(((DropoffActivity) dropoff).bookingData, "toMecca"));
        // so is a place from the screen's own search after another round trip: a one-way fare
        Run.click(dropoff, R.id.imgPlaceMecca);
        dialogClick(dropoff, "mecca_dlg", R.id.button1);
        // Checks the round trip started the confirmation screen before the search, so the next
        // chosen() reads what the search result sends.
        chosen(dropoff);
        Run.type(dropoff, R.id.address, "Fountain");
        // Waits for a row containing the query, as the list still shows the earlier search's rows
        // until the new reply comes.
        Run.until(() -> AppStart.visibleTexts(found).toString().contains("Fountain"));
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertFalse(chosen(dropoff).toJson(app).has("trip_dir"));
    }

    @Test
    public void bookLaterTakesATimeTwoHoursToAWeekAheadAndListsTheBooking() throws Exception {
        Activity confirm = hotel(dropoff());
        Run.click(confirm, R.id.radioBookLater);
        // Offsets count from now: 60 minutes is under the two-hour minimum, 8 * 24 * 60 = 11520
        // minutes over the one-week maximum; each refusal is a message dialog that alert() reads
        // and closes.
        pickTime(confirm, 60);
        assertEquals(app.getString(R.string.new_booking_pickup_date_less_than_two_hours), alert(confirm));
        pickTime(confirm, 8 * 24 * 60);
        assertEquals(app.getString(R.string.new_booking_pickup_date_more_than_week), alert(confirm));
        // Three hours ahead is accepted and closes the picker; a later booking finishes the
        // confirmation screen with RESULT_OK instead of opening the wait screen.
        Calendar later = pickTime(confirm, 3 * 60);
        assertNull(dialog(confirm, "datetimepicker"));
        Run.click(confirm, R.id.imgConfirmBooking);
        Run.until(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        Activity home = AppStart.launch();
        Run.click(home, R.id.linUpcomingBookings);
        Activity bookings = Run.next(home);
        Run.until(() -> bookings.findViewById(R.id.tvTime) != null);
        // The list shows the pickup time as hh:mm a in US format, e.g. 15:40 as "03:40 PM";
        // seconds play no part.
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.US).format(later.getTime()), text(bookings, R.id.tvTime));
    }

    @Test
    public void quickBookingBooksTheHoursChosenAtTheirRateAsAnHourlyBooking() throws Exception {
        Activity map = map(R.id.imgBookNow);
        Run.click(map, R.id.imgBook);
        Activity confirm = Run.next(map);
        // The hours spinner starts at 3 hours; the rates dialog's second row, 380 SAR, is 5 hours,
        // and picking it must book 5 hours at 380 as type 0.
        Run.until(() -> text(confirm, R.id.spinner_hours).equals("3 hours"));
        Run.click(confirm, R.id.spinner_hours);
        ListView rates = dialog(confirm, "rates").findViewById(R.id.lstVehicles);
        assertEquals("380 SAR", ((TextView) rates.getChildAt(1).findViewById(R.id.tvFee)).getText().toString());
        rates.performItemClick(rates.getChildAt(1), 1, 1);
        Run.idle(100);
        assertEquals("5 hours", text(confirm, R.id.spinner_hours));
        Run.click(confirm, R.id.imgConfirmBooking);
        BookingData booking = Run.next(confirm).getIntent().getParcelableExtra("booking");
        assertEquals(0, booking.getType());
        assertEquals(5, booking.getAllocatedHours());
        assertEquals(380, booking.getFee(), 0);

        // booked by a shake, it is one of type 6, also once the screen is made again (turned)
        Intent shaken = new Intent(confirm.getIntent()).putExtra("shaked", true);
        // The first screen's state is saved into the bundle before it is destroyed; the second
        // screen is set up from that bundle.
        Bundle saved = new Bundle();
        Robolectric.buildActivity(ConfirmBookingActivity.class, shaken).setup().saveInstanceState(saved).pause().stop().destroy();
        Activity turned = Robolectric.buildActivity(ConfirmBookingActivity.class, shaken).setup(saved).get();
        Run.until(() -> text(turned, R.id.spinner_hours).equals("3 hours"));
        assertEquals(View.INVISIBLE, turned.findViewById(R.id.linHours).getVisibility()); // still a shaken booking's rows
        Run.click(turned, R.id.imgConfirmBooking);
        assertEquals(6, ((BookingData) Run.next(turned).getIntent().getParcelableExtra("booking")).getType());
    }

    @Test
    public void aDiscountCodeFromTheServerIsAcceptedAndTakenOffTheFare() throws Exception {
        Activity dropoff = dropoff();
        Activity confirm = hotel(dropoff);
        Run.until(() -> confirm.findViewById(R.id.tvFee).isShown());
        // The fare is the number before the space, e.g. "120 SAR" gives 120; the accepted 10% code
        // must make the booked fee 120 * 0.9 = 108, within a cent.
        double fare = Double.parseDouble(text(confirm, R.id.tvFee).split(" ")[0]);
        Run.type(confirm, R.id.et_coupon, "WELCOME10");
        Run.until(() -> dialog(confirm, "genericdialog") != null);
        assertEquals("10%", alert(confirm));
        Run.click(confirm, R.id.imgConfirmBooking);
        BookingData booking = Run.next(confirm).getIntent().getParcelableExtra("booking");
        assertEquals(fare * 0.9, booking.getFee(), 0.01);

        // the server refuses an unknown code: nothing is offered; no code at all is an invalid one
        Activity again = hotel(dropoff);
        Run.type(again, R.id.et_coupon, "NOSUCHCODE");
        // Two seconds of idling let the server's refusal arrive; no offer dialog may appear.
        Run.idle(2000);
        assertNull(dialog(again, "genericdialog"));
        Run.type(again, R.id.et_coupon, "WELCOME10"); // a second code is checked too
        Run.until(() -> dialog(again, "genericdialog") != null);
        assertEquals("10%", alert(again));
        Run.type(again, R.id.et_coupon, "");
        Run.click(again, R.id.imgDiscount);
        assertEquals(app.getString(R.string.invalid_discount_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void airportPickupOnALocalFlightTakesTheFlightAndNotesThenItsDropoff() throws Exception {
        Activity choose = airportChooser();
        // For a local arrival, the flight and notes screen opens once the airport is picked.
        Run.click(choose, R.id.vAirportPickup);
        Run.click(choose, R.id.tvLocalArrival);
        Activity airports = airport(choose);
        Activity notes = Run.next(choose);
        assertEquals("King Abdulaziz International Airport | Airport Rd, Jeddah", text(notes, R.id.tvAirport));
        Run.type(notes, R.id.txtFlightNumber, "SV1025");
        Run.type(notes, R.id.txtNotes, "Gate 4");
        Run.click(notes, R.id.btnNext);
        back(choose, notes);
        Activity confirm = hotel(Run.next(choose));
        assertEquals("SV1025", text(confirm, R.id.tv_flightNum));
        Run.click(confirm, R.id.imgConfirmBooking);
        Run.until(confirm::isFinishing); // a pickup at the airport is booked for later
        // The booking is read back from the server: type 2, picked up at the airport's latitude
        // 21.6796, with the notes directly followed by the local-arrival text as instructions.
        BookingData booking = upcoming().get(0);
        assertEquals(2, booking.getType());
        assertEquals(21.6796, booking.getPickup().getLatitude(), 1e-6);
        assertEquals("Gate 4" + app.getString(R.string.arrive_from_local), booking.getInstructions());
    }

    @Test
    public void airportDropoffTakesItsPickupFromTheMap() throws Exception {
        Activity choose = airportChooser();
        Run.click(choose, R.id.vAirportDropoff);
        AirportsActivity airports = (AirportsActivity) airport(choose);
        // a row that showed an airport without a name shows the next one's name again
        ListView list = airports.findViewById(R.id.lstAirports);
        // An adapter over two rows, the first a place with only an address, the second the airport
        // listed first; row 1 is drawn into the view made for row 0, so the name view row 0 hid
        // must be visible again.
        AirportListAdapter rows = new AirportListAdapter(airports, airports, R.layout.choose_airport_booking_airlines,
                List.of(new LocationData("Terminal Rd, Jeddah", 21.68, 39.15), list.getItemAtPosition(0)));
        View row = rows.getView(1, rows.getView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_name).getVisibility());
        // The pickup is the map centre saved as a place; the booking is type 3, with the fix as
        // pickup and the airport as dropoff.
        NewBookingActivity map = centred((NewBookingActivity) Run.next(choose));
        Run.click(map, R.id.linCenterMarker);
        dialogClick(map, "save_place", R.id.btnSave);
        Activity confirm = Run.next(map);
        Run.click(confirm, R.id.imgConfirmBooking);
        BookingData booking = Run.next(confirm).getIntent().getParcelableExtra("booking");
        assertEquals(3, booking.getType());
        assertEquals(LAT, booking.getPickup().getLatitude(), 1e-6);
        assertEquals(21.6796, booking.getDropoff().getLatitude(), 1e-6);
    }

    @Test
    public void theMapTourTextFadesOutWholeAndShowsAsItFadesIn() throws Exception {
        Activity map = map(R.id.imgBookGazeel);
        View text = map.findViewById(R.id.imgTourYourHere);
        Run.until(() -> text.isShown() && text.getAlpha() == 1f); // the first visit's tour is shown
        // A 1 ms fade-out ends invisible with alpha back at 1; a 500 ms fade-in makes the view
        // shown at once while its alpha rises.
        ViewAnimationHelper.setVisibilityById(map, R.id.imgTourYourHere, View.INVISIBLE, 1);
        Run.idle(300);
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertEquals(1f, text.getAlpha(), 0); // whole again for a later show
        ViewAnimationHelper.setVisibilityById(map, R.id.imgTourYourHere, View.VISIBLE, 500);
        assertTrue(text.isShown());
        Run.idle(800);
        // setVisibilityAnimated with 1 and 0 as last arguments must also leave alpha at 1 after
        // hiding.
        ViewAnimationHelper.setVisibilityAnimated(map, R.id.imgTourYourHere, View.INVISIBLE, 1, 0);
        Run.idle(300);
        assertEquals(1f, text.getAlpha(), 0);
        // from hidden to gone is a plain change, with no fade
        ViewAnimationHelper.setVisibilityById(map, R.id.imgTourYourHere, View.GONE, 500);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(1f, text.getAlpha(), 0);
    }

    @Test
    public void theVehiclePickerClosedBeforeItsListCameLetsTheListGo() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        // no vehicle types kept yet: the picker asks the server
        app.getSharedPreferences("com.dalvovex.limopsdk.VehiclesPrefs", Context.MODE_PRIVATE).edit()
                .putString("Vehicles", "[]").commit();
        // With "[]" stored under "Vehicles" in the SDK's vehicle preferences, the picker has no
        // types cached.
        VehiclesDialog picker = VehiclesDialog.newInstance(new ArrayList<>());
        picker.show(home.getSupportFragmentManager(), "vehicles");
        // Running pending transactions makes the show and then the dismiss take effect at once, so
        // the picker is gone before the server replies.
        home.getSupportFragmentManager().executePendingTransactions();
        picker.dismiss();
        home.getSupportFragmentManager().executePendingTransactions();
        // The reply still reaches the cache after the picker closed: vehicle 6 becomes available
        // from VehicleService.
        Run.until(() -> VehicleService.create(app).getVehicle(6) != null); // the list came, and is cached
    }

    /** The passenger's upcoming bookings on the server. */
    List<BookingData> upcoming() {
        AtomicReference<com.dalvovex.api.core.ApiResponse<BookingData>> list = new AtomicReference<>();
        // The filter string goes to the server as it stands; the reply is awaited and its items
        // returned in the server's order.
        BookingService.create(app).getBookings("2|5|4|7|1|0", (bookings, response) -> list.set(response));
        Run.until(() -> list.get() != null);
        return list.get().getItems();
    }

    Activity airportChooser() throws Exception {
        Activity home = AppStart.launch();
        Run.click(home, R.id.imgBookNow);
        Activity select = Run.next(home);
        Run.click(select, R.id.imgBookAirport);
        return Run.next(select);
    }

    /** Picks the first airport listed and confirms it. */
    static Activity airport(Activity choose) throws Exception {
        Activity airports = Run.next(choose);
        ListView list = airports.findViewById(R.id.lstAirports);
        // The list fills asynchronously and must show exactly two airports; the first is tapped,
        // confirmed in the dialog it opens, and handed back to the chooser.
        Run.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_ok).performClick();
        back(choose, airports);
        return airports;
    }

    @Test
    public void ratesShowEachVehicleTypesHourlyRatesFromTheServer() throws Exception {
        Activity home = AppStart.launch();
        Run.click(home, R.id.linRates);
        Activity rates = Run.next(home);
        ListView list = rates.findViewById(R.id.lstRates);
        // The default type lists four hourly rates, the first 3 hours for 240 SAR; picking the
        // third type must switch the heading to Luxury and reload four rows ending at 1600 SAR.
        Run.until(() -> list.getChildCount() == 4);
        assertEquals("Sedan", text(rates, R.id.tvVehicle));
        assertEquals("3 hours", ((TextView) list.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
        assertEquals("240 SAR", ((TextView) list.getChildAt(0).findViewById(R.id.tvFee)).getText().toString());
        Run.click(rates, R.id.tvVehicle);
        ListView types = dialog(rates, "vehicles").findViewById(R.id.lstVehicles);
        types.performItemClick(types.getChildAt(2), 2, 2);
        Run.until(() -> text(rates, R.id.tvVehicle).equals("Luxury") && list.getChildCount() == 4
                && ((TextView) list.getChildAt(3).findViewById(R.id.tvFee)).getText().toString().equals("1600 SAR"));
    }

    @Test
    public void anUpcomingBookingEditedFromMyBookingsIsUpdatedOnTheServer() throws Exception {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR, 3);
        // The booking is made straight through the SDK for three hours ahead, pickup time
        // formatted yyyy-MM-dd HH:mm:ss, so the upcoming list has one to edit.
        JSONObject ride = new JSONObject().put("pickup_address", "Red Sea Mall").put("pickup_position_lat", 21.6271)
                .put("pickup_position_lng", 39.1107).put("dropoff_address", "Jeddah Hilton").put("dropoff_position_lat", 21.559)
                .put("dropoff_position_lng", 39.123).put("vehicle_category", 6).put("type", 1).put("pickup_type", "later")
                .put("pickup_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(later.getTime()));
        AtomicReference<BookingData> created = new AtomicReference<>();
        BookingService.create(app).createBooking(ride, true, (booking, scheduled, response) -> created.set(booking));
        ServerJobs.await(created);
        Activity home = AppStart.launch();
        Run.click(home, R.id.linUpcomingBookings);
        Activity bookings = Run.next(home);
        Run.until(() -> bookings.findViewById(R.id.imgEdit) != null);
        Run.click(bookings, R.id.imgEdit);
        Activity confirm = Run.next(bookings);
        assertEquals("Jeddah Hilton", text(confirm, R.id.vDropoffLocation, R.id.tvAddress));
        Run.until(() -> confirm.findViewById(R.id.vehicle_container).isShown());
        // Category 6 shows as Luxury; the fourth row of the vehicles dialog gives category 7,
        // checked on the server at the end.
        assertEquals("Luxury", text(confirm, R.id.spinner_vehicle));
        Run.click(confirm, R.id.spinner_vehicle);
        ListView types = dialog(confirm, "vehicles").findViewById(R.id.lstVehicles);
        types.performItemClick(types.getChildAt(3), 3, 3);
        // a driver on the booking refuses the change; once he is off it, confirming again sends it
        ServerJobs.dispatch(created.get().getId(), RideJobs.DRIVER);
        Run.click(confirm, R.id.imgConfirmBooking);
        // With a driver set through the dispatcher, the update is refused with the FeeErrorDialog;
        // status 1 with no driver lets the second confirm through.
        Run.until(() -> dialog(confirm, "FeeErrorDialog") != null);
        ServerJobs.dispatch(created.get().getId(), "{\"status\":1}");
        Run.click(confirm, R.id.imgConfirmBooking);
        Run.until(confirm::isFinishing);
        // A successful edit finishes the confirmation screen and starts a screen with show_dialog
        // set.
        assertTrue(Run.started(confirm).getBooleanExtra("show_dialog", false));
        BookingData edited = upcoming().get(0);
        assertEquals(7, (int) edited.getVehicleCategory());
        // The pickup time must survive the edit to the minute: both sides are divided by 60000, so
        // seconds and milliseconds drop.
        assertEquals(later.getTimeInMillis() / 60000, edited.getPickupTime() / 60000);
    }

    @Test
    public void thePotentialBookingIsSentAndSaveAndCloseKeepsADraftTheNextBookingReopens() throws Exception {
        Activity dropoff = dropoff();
        Intent potential;
        do potential = shadowOf(app).getNextStartedService(); // the splash started others first
        while (!potential.getComponent().getClassName().equals(PotentialBookingService.class.getName()));
        // The potential booking service is built and started by hand, flags 0 and start id 1; the
        // server must then get the fix as pickup and pickup type "now".
        Robolectric.buildService(PotentialBookingService.class, potential).create().startCommand(0, 1);
        Run.until(() -> BookingServer.lastPotential() != null);
        JSONObject sent = new JSONObject(BookingServer.lastPotential());
        assertEquals(LAT, sent.getDouble("pickup_position_lat"), 1e-6);
        assertEquals("now", sent.getString("pickup_type"));

        Activity confirm = hotel(dropoff);
        Run.until(() -> confirm.findViewById(R.id.vehicle_container).isShown());
        Run.click(confirm, R.id.spinner_vehicle);
        ListView types = dialog(confirm, "vehicles").findViewById(R.id.lstVehicles);
        types.performItemClick(types.getChildAt(2), 2, 2);
        Run.click(confirm, R.id.btnNotesForDriver);
        ((TextView) dialog(confirm, "dialog").findViewById(R.id.txtMsg)).setText("Ring at the gate");
        dialogClick(confirm, "dialog", R.id.btnSave);
        // After Luxury and a driver note are chosen, the home button finishes the screen; the next
        // normal booking from the map reopens that draft with the same note, dropoff and vehicle.
        Run.click(confirm, R.id.imgHome);
        assertTrue(confirm.isFinishing());

        Activity draft = Run.next(map(R.id.imgBookGazeel));
        assertEquals("Ring at the gate", text(draft, R.id.tv_notes));
        assertEquals("Jeddah Hilton | North Corniche Rd, Jeddah", text(draft, R.id.vDropoffLocation, R.id.tvAddress));
        Run.until(() -> draft.findViewById(R.id.vehicle_container).isShown());
        assertEquals("Luxury", text(draft, R.id.spinner_vehicle));
    }

    /** Picks a time the given minutes ahead in the date and time dialog; returns it. */
    static Calendar pickTime(Activity confirm, int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        View picker = dialog(confirm, "datetimepicker");
        // The dialog has a date page and a time page; if left on the time page by an earlier pick,
        // cancel returns to the date. Called with 180 at 22:30, Calendar.add gives 01:30 the next
        // day, and date and time are both set from it.
        if (((ViewSwitcher) picker.findViewById(R.id.aa_switcher)).getDisplayedChild() == 1) {
            picker.findViewById(R.id.aa_vCancel).performClick(); // back to the date
        }
        ((DatePicker) picker.findViewById(R.id.aa_vDatePicker)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH),
                at.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.aa_vNext).performClick();
        ((TimePicker) picker.findViewById(R.id.aa_vTimePicker)).setHour(at.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) picker.findViewById(R.id.aa_vTimePicker)).setMinute(at.get(Calendar.MINUTE));
        picker.findViewById(R.id.aa_vNext).performClick();
        Run.idle(100);
        // The returned moment keeps its current seconds; callers compare only what the screen
        // shows.
        return at;
    }

    /** The text of the message dialog the confirmation screen shows, which is then closed. */
    static String alert(Activity confirm) {
        String message = ((TextView) dialog(confirm, "genericdialog").findViewById(R.id.dialog_body)).getText().toString();
        // Closes the dialog with its OK button after reading the body, so a later alert can be
        // found under the same tag.
        dialogClick(confirm, "genericdialog", R.id.dialog_button_ok);
        return message;
    }

    /** The state the dropoff screen hands the confirmation screen it started. */
    static BookingDataLite chosen(Activity dropoff) {
        Intent confirm = Run.started(dropoff);
        // Fails unless the last screen started is the confirmation screen; the booking state is
        // its "state" extra.
        assertEquals(ConfirmBookingActivity.class.getName(), confirm.getComponent().getClassName());
        return confirm.getParcelableExtra("state");
    }

    /** The pickup screen, from home through the booking type chooser, once its centre is resolved. */
    Activity map(int option) throws Exception {
        Activity home = AppStart.launch();
        Run.click(home, R.id.imgBookNow);
        Activity select = Run.next(home);
        Run.click(select, option);
        return centred((NewBookingActivity) Run.next(select));
    }

    /** The map screen once its centre, moved to the location fix, is resolved to an address. */
    static NewBookingActivity centred(NewBookingActivity map) {
        Run.until(() -> map.selectedLocation != null && Math.abs(map.selectedLocation.getLatitude() - LAT) < 1e-6
                && map.findViewById(R.id.linCenterMarker).isShown());
        return map;
    }

    /** A normal booking's dropoff screen, with the map centre picked as the pickup. */
    Activity dropoff() throws Exception {
        Activity map = map(R.id.imgBookGazeel);
        assertEquals("21.543300, 39.172800", text(map, R.id.btnPick));
        // The footer search must start with type 1; it is not followed, and the centre marker is
        // saved as the pickup instead.
        Run.click(map, R.id.vSearch); // the footer searches for a pickup
        assertEquals(1, Run.started(map).getIntExtra("type", 0));
        Run.click(map, R.id.linCenterMarker);
        dialogClick(map, "save_place", R.id.btnSave);
        return Run.next(map);
    }

    /** The first hotel as the dropoff: the confirmation screen. */
    Activity hotel(Activity dropoff) throws Exception {
        Run.click(dropoff, R.id.imgPlaceHotels);
        Activity places = Run.next(dropoff);
        // Waits for the places to load, taps the first one and hands the result to the dropoff
        // screen, which then starts the confirmation screen.
        Run.until(() -> ((ListView) places.findViewById(R.id.lstPlaces)).getChildCount() > 0);
        ListView list = places.findViewById(R.id.lstPlaces);
        list.performItemClick(list.getChildAt(0), 0, 0);
        back(dropoff, places);
        return Run.next(dropoff);
    }

    /** Hands a finished activity's result to the activity that started it. */
    static void back(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished activity's own intent is passed as the request, so the caller receives the
        // result as if from that start.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Run.idle(100);
    }

    static View dialog(Activity activity, String tag) {
        DialogFragment d = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        // Null while the fragment is missing or its dialog not yet made, which lets callers poll
        // for it with Run.until.
        return d == null || d.getDialog() == null ? null : d.getDialog().getWindow().getDecorView();
    }

    static void dialogClick(Activity activity, String tag, int id) {
        dialog(activity, tag).findViewById(id).performClick();
        Run.idle(100);
    }

    static String text(Activity activity, int... ids) {
        View v = activity.getWindow().getDecorView();
        // Each id is looked up inside the view found for the one before, e.g. vDropoffLocation
        // then tvAddress picks that row's address out of several views with the same id.
        for (int id : ids) v = v.findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
