/*
 * Drives address, vehicle, fare and booking calls for a passenger signed in fresh in setUp, each
 * against BookingServer through ServerJobs. Every service is built with create(app) and answers
 * through a callback that fills an AtomicReference, which await then reads. ride supplies one
 * fixed trip JSON that is reused for creating and estimating. create and ongoing wrap the booking
 * and count calls, and ServerJobs.dispatch changes a booking on the server so that tracking and
 * feedback see a driver.
 */
package com.dalvovex.limopsdk.passenger;

import static com.dalvovex.limopsdk.passenger.ServerJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.model.HourRate;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.model.VehicleData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Address, vehicle, fare and booking jobs of a signed-in passenger through the real App. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    /**
     * The same filter string is passed to both getBookings and getBookingCount, so the list and
     * the count describe the same bookings.
     */
    static final String ONGOING = "2|5|4|7|1|0";
    Application app;

    @Before
    public void setUp() {
        app = ServerJobs.start();
        // Each test signs in with a new mobile, so the counts and lists asserted below start from
        // this passenger's own data.
        ServerJobs.signIn(app, ServerJobs.newMobile());
    }

    /** A ride from the mall to the hotel in the keys the confirm screen sends. */
    static JSONObject ride() throws Exception {
        // Later tests compare against these values: the pickup latitude 21.6271, the dropoff
        // latitude 21.559, and vehicle_category 5, whose type name heads the fare notes.
        return new JSONObject("{\"pickup_address\":\"Red Sea Mall | King Abdulaziz Rd\",\"pickup_position_lat\":21.6271,"
                + "\"pickup_position_lng\":39.1107,\"dropoff_address\":\"Jeddah Hilton\",\"dropoff_position_lat\":21.559,"
                + "\"dropoff_position_lng\":39.123,\"vehicle_category\":5,\"type\":1,\"payment_method\":\"cash\","
                + "\"pickup_type\":\"now\",\"origin\":\"android\",\"discount\":\"\"}");
    }

    BookingData create() throws Exception {
        AtomicReference<ApiResponse<BookingData>> r = new AtomicReference<>();
        // Only the response from the callback is kept, and the created booking is read from its
        // result.
        BookingService.create(app).createBooking(ride(), true, (booking, refresh, response) -> r.set(response));
        return await(r).getResult();
    }

    int ongoing() {
        AtomicReference<Integer> count = new AtomicReference<>();
        BookingService.create(app).getBookingCount(ONGOING, (n, response) -> count.set(n));
        // await returns the count once the callback has set it; the response argument is ignored.
        return await(count);
    }

    @Test
    public void favoriteAndRecentAddressesAreSavedAndListed() {
        LocationService service = LocationService.create(app);
        AtomicReference<ApiResponse<LocationData>> saved = new AtomicReference<>();
        // withName gives the favorite a name, which later appears before the address in its
        // display text.
        service.saveFavorite(new LocationData("King Abdulaziz Rd", 21.6271, 39.1107).withName("Mall"),
                (location, response) -> saved.set(response));
        assertTrue(await(saved).isSuccess());
        // The reference is cleared between saves so that await waits for the second callback
        // instead of returning the first response.
        saved.set(null);
        service.saveRecent(new LocationData("Corniche Rd", 21.515, 39.1434), (location, response) -> saved.set(response));
        assertTrue(await(saved).isSuccess());

        AtomicReference<List<LocationData>> favorites = new AtomicReference<>();
        service.getFavorites((list, response) -> favorites.set(list));
        // The favorites list holds only the one named place, not the recent one, with its
        // name-and-address text, its saved longitude and a positive id from the server.
        LocationData mall = await(favorites).get(0);
        assertEquals(1, favorites.get().size());
        assertEquals("Mall | King Abdulaziz Rd", mall.getDisplayText());
        assertEquals(39.1107, mall.getLongitude(), 0);
        assertTrue(mall.getId() > 0);
        AtomicReference<List<LocationData>> recent = new AtomicReference<>();
        service.getRecent((list, response) -> recent.set(list));
        assertEquals(21.515, await(recent).get(0).getLatitude(), 0);
    }

    @Test
    public void destinationsAreListedWithTheirPositions() {
        AtomicReference<ArrayList<LocationData>> hotels = new AtomicReference<>();
        LocationService.create(app).getHotels((list, response) -> hotels.set(list));
        LocationData hilton = await(hotels).get(0);
        // The first hotel listed is the ride's dropoff, at latitude 21.559.
        assertEquals("Jeddah Hilton", hilton.getName());
        assertEquals(21.559, hilton.getLatitude(), 0);
    }

    @Test
    public void vehicleTypesAndHourRatesLoad() {
        // nothing cached yet: no vehicle is found, and loading fetches the types
        app.getSharedPreferences("com.dalvovex.limopsdk.VehiclesPrefs", 0).edit().clear().commit();
        assertNull(VehicleService.create(app).getVehicle(5));
        AtomicReference<ArrayList<VehicleData>> vehicles = new AtomicReference<>();
        VehicleService.create(app).loadVehicles((list, response) -> vehicles.set(list));
        assertEquals("Sedan", await(vehicles).get(0).getLocalizedName());
        // After loading, id 5 resolves from the cache without another callback, while the first
        // listed type is a different one.
        assertEquals("Family van", VehicleService.create(app).getVehicle(5).getLocalizedName());

        AtomicReference<ArrayList<HourRate>> rates = new AtomicReference<>();
        FareApi.create(app).getHourRates(1, (list, response) -> rates.set(list));
        HourRate three = await(rates).get(0);
        assertEquals(3, three.hours);
        // This fee comes from the server's rate list, so it differs from the 150 in the parsing
        // test.
        assertEquals(240, three.fee);
        assertEquals("3 hours", three.label);
    }

    @Test
    public void fareIsEstimatedForTheRide() throws Exception {
        AtomicReference<String> fare = new AtomicReference<>();
        AtomicReference<String> notes = new AtomicReference<>();
        // The callback gives the total as a string, which is parsed as a double, and a message
        // that starts with the vehicle type's name.
        FareApi.create(app).estimateFare(ride(), (total, message, response) -> {
            notes.set(message);
            fare.set(total);
        });
        assertTrue(Double.parseDouble(await(fare)) >= 35);
        assertTrue(notes.get().startsWith("Family van, "));
    }

    @Test
    public void bookingIsCreatedListedAndCounted() throws Exception {
        BookingData booking = create();
        // A newly created booking is both new and active, and it keeps the vehicle type 5 and the
        // pickup latitude that were sent.
        assertTrue(booking.isNew() && booking.isActive());
        assertEquals(Integer.valueOf(5), booking.getVehicleTypeId());
        assertEquals(21.6271, booking.getPickupLocation().getLatitude(), 0);

        AtomicReference<List<BookingData>> bookings = new AtomicReference<>();
        BookingService.create(app).getBookings(ONGOING, (list, response) -> bookings.set(list));
        // The listed booking equals the created one and has the same fee, and the ongoing count is
        // then exactly one.
        assertEquals(booking, await(bookings).get(0));
        assertEquals(booking.getFee(), bookings.get().get(0).getFee(), 0);
        assertEquals(1, ongoing());
    }

    @Test
    public void cancelledBookingLeavesTheOngoingList() throws Exception {
        BookingData booking = create();
        AtomicReference<ApiResponse> cancelled = new AtomicReference<>();
        // Cancelling by pk must succeed, and the ongoing count then drops to zero, so cancelled
        // bookings fall outside the filter.
        BookingService.create(app).cancelBooking(booking.getPk(), null, (id, response) -> cancelled.set(response));
        assertTrue(await(cancelled).isSuccess());
        assertEquals(0, ongoing());
    }

    @Test
    public void trackingShowsTheDriverOnTheWay() throws Exception {
        BookingData booking = create();
        // dispatch updates the booking on the server with status 2, a driver, a vehicle and a
        // position.
        ServerJobs.dispatch(booking.getPk(), "{\"status\":2,\"driver\":{\"id\":9,\"firstname\":\"Ahmad\","
                + "\"firstname_en\":\"Ahmad\",\"mobile\":\"966500000009\"},\"vehicle\":{\"shortname_en\":\"Camry\"},"
                + "\"position_lat\":21.6,\"position_lng\":39.11}");
        AtomicReference<BookingData> tracked = new AtomicReference<>();
        BookingService.create(app).trackBooking(booking.getPk(), (b, response) -> tracked.set(b));
        // Status 2 makes isArrived true, and the tracked booking reads the driver, the vehicle
        // name and the position from that update.
        assertTrue(await(tracked).isArrived());
        assertEquals("Ahmad", tracked.get().getDriverName());
        assertEquals("Camry", tracked.get().getCarTypeName());
        assertEquals(21.6, tracked.get().getLatitude(), 0);
    }

    @Test
    public void feedbackIsSentForAFinishedRide() throws Exception {
        BookingData booking = create();
        // The booking is first moved to status 6 with a driver, so the feedback goes to a ride
        // that has one.
        ServerJobs.dispatch(booking.getPk(), "{\"status\":6,\"driver\":{\"id\":9,\"firstname\":\"Ahmad\"}}");
        AtomicReference<ApiResponse> sent = new AtomicReference<>();
        // sent::set passes the callback's single response argument straight into the reference.
        BookingService.create(app).submitFeedback(booking.getPk(), 5, "Smooth ride", sent::set);
        assertTrue(await(sent).isSuccess());
    }
}
