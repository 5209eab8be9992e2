/*
 * Parses BookingData, UserProfile, VehicleData, HourRate, GeoFence and LocationData from JSON,
 * then checks the fields and derived values read from them. The parcelled helper writes a model to
 * a Parcel, rewinds it and reads it back through a Creator, so each round trip can be compared
 * with the original. The last test runs PlacesCache through save, load and invalidate after giving
 * PrefsCacheBase the application.
 */
package com.dalvovex.limopsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.dalvovex.limopsdk.cache.PlacesCache;
import com.dalvovex.limopsdk.cache.PrefsCacheBase;
import com.dalvovex.limopsdk.passenger.GeoFence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    /**
     * Rewinding with setDataPosition(0) is required; without it the creator would start reading at
     * the end of what was just written.
     */
    static <T> T parcelled(android.os.Parcelable p, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void bookingReadsEveryKeyTheAppShows() throws Exception {
        BookingData b = BookingData.OBJECT_CREATOR.create(new JSONObject("{\"id\":41,\"pk\":\"B-41\",\"status\":2,"
                + "\"type\":0,\"pickup_time\":\"2030-01-02 10:30:00\",\"pickup_address\":\"Airport\","
                + "\"pickup_position_lat\":21.5,\"pickup_position_lng\":39.2,\"dropoff_address\":\"Hotel\","
                + "\"vehicle_category\":5,\"extra_instructions\":\"Gate 3\",\"allocated_hours\":3,\"flight_number\":\"SV1020\","
                + "\"total_cost\":\"120.5\",\"discount\":\"SAVE10\",\"payment_method\":\"cash\","
                + "\"driver\":{\"id\":9,\"firstname\":\"Ahmad-ar\",\"firstname_en\":\"Ahmad\",\"photo\":\"http://p/d.png\","
                + "\"mobile\":\"5551\",\"rate_total\":\"4.5\"},"
                + "\"vehicle\":{\"shortname_en\":\"Sedan\",\"plate_photo\":\"http://p/pl.png\",\"position_lat\":21.6,\"position_lng\":39.3}}"));
        assertEquals(41, b.getPk());
        assertEquals("B-41", b.getBookingNumber());
        assertEquals("SAVE10", b.getDiscount());
        // The fee comes from total_cost, which is given as the string 120.5 and read as a double.
        assertEquals(120.5, b.getFee(), 0);
        assertEquals("Gate 3", b.getInstructions());
        assertEquals(Integer.valueOf(5), b.getVehicleTypeId());
        assertEquals(3, b.getAllocatedHours());
        // The duration is derived from allocated_hours: 3 hours times 60 gives 180 minutes.
        assertEquals(180, b.getDurationMinutes().intValue());
        assertEquals(0, b.getBookingType());
        // The expected millisecond value is computed with the same pattern in the JVM's default
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2030-01-02 10:30:00").getTime(),
                b.getPickupTime().longValue());
        assertEquals("Airport", b.getPickupLocation().getAddress());
        // The body has a dropoff address but no dropoff coordinates, and the dropoff location
        // comes back null.
        assertNull(b.getDropoffLocation());
        // The driver name is taken from firstname_en rather than firstname.
        assertEquals("Ahmad", b.getDriverName());
        assertEquals("http://p/d.png", b.getDriverPhoto());
        assertEquals("Sedan", b.getCarTypeName());
        assertEquals("SV1020", b.getDriverPhone());
        // The latitude comes from the vehicle's position_lat of 21.6, not from the pickup's 21.5.
        assertEquals(21.6, b.getLatitude(), 0);
        // Status 2 counts as active, not finished, and locked against edits.
        assertTrue(b.isActive() && !b.isFinished() && b.isEditLocked());

        // The parcel round trip must keep equality as well as the discount, pickup address and
        // driver name; isArrived holds on the copy for status 2.
        BookingData copy = parcelled(b, BookingData.CREATOR);
        assertEquals(b, copy);
        assertEquals("SAVE10", copy.getDiscount());
        assertEquals("Airport", copy.getPickupLocation().getAddress());
        assertEquals("Ahmad", copy.getDriverName());
        assertTrue(copy.isArrived());

        // A booking with status 0 is not locked against edits, and status 9 counts as finished.
        BookingData fresh = BookingData.OBJECT_CREATOR.create(new JSONObject("{\"id\":1,\"status\":0}"));
        assertFalse(fresh.isEditLocked());
        assertTrue(BookingData.OBJECT_CREATOR.create(new JSONObject("{\"id\":1,\"status\":9}")).isFinished());
    }

    @Test
    public void profileVehicleAndHourRateParse() throws Exception {
        UserProfile p = UserProfile.PARSER.create(new JSONObject("{\"id\":3,\"mobile\":\"966500000001\","
                + "\"lang\":\"null\",\"use_credits\":1,\"credits\":20,\"birthday\":\"1990-05-01\"}"));
        assertEquals("966500000001", p.getMobile());
        // A lang given as the literal text null falls back to ar.
        assertEquals("ar", p.getLang());
        assertTrue(p.isUseCredits());
        assertEquals(20, p.getCredits());
        assertEquals("1990-05-01", p.getBirthdate());

        ArrayList<VehicleData> vehicles = VehicleData.PARSER.parseArray(new JSONArray(
                "[{\"id\":5,\"name\":\"sedan-ar\",\"name_en\":\"Sedan\"},7,{\"name\":\"no id\"}]"));
        // The bare number 7 is skipped, while the object without an id still parses with -1 as its
        // id, giving two vehicles.
        assertEquals(2, vehicles.size());
        assertEquals(5, vehicles.get(0).getVehicleId());
        assertEquals("Sedan", vehicles.get(0).getLocalizedName());
        assertEquals(-1, vehicles.get(1).getVehicleId());
        // A null array gives an empty list rather than an exception.
        assertTrue(VehicleData.PARSER.parseArray(null).isEmpty());

        HourRate rate = HourRate.PARSER.create(new JSONObject("{\"text\":\"3 hours\",\"value\":3,\"fee\":150}"));
        // The text value fills both time and label, value becomes hours, and the fee is kept; all
        // four survive the parcel round trip.
        HourRate copy = parcelled(rate, HourRate.CREATOR);
        assertEquals("3 hours", copy.time);
        assertEquals("3 hours", copy.label);
        assertEquals(3, copy.hours);
        assertEquals(150, copy.fee);
    }

    @Test
    public void geofenceTitleIsItsIdentifier() throws Exception {
        ArrayList<GeoFence> fences = GeoFence.parser.parseArray(new JSONArray(
                "[{\"identifier\":\"airport\",\"radius\":\"300\",\"message\":\"Welcome\",\"latitude\":21.6,\"longitude\":39.1},"
                + "{\"identifier\":\"mall\",\"radius\":\"1.5\"}]"));
        assertEquals("airport", fences.get(0).getTitle());
        // The radius arrives as a string: 300 parses to 300, while 1.5 gives 0.
        assertEquals(300, fences.get(0).getRadius());
        assertEquals(39.1, fences.get(0).getLocation().longitude, 0);
        // The title returned is the identifier, not the message.
        assertEquals("mall", fences.get(1).getTitle());
        assertEquals(0, fences.get(1).getRadius());
    }

    @Test
    public void placesCacheKeepsLocationsUntilInvalidated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsCacheBase.setApplication(app);
        PlacesCache cache = new PlacesCache();
        ArrayList<LocationData> airports = LocationData.OBJECT_CREATOR.parseList(new JSONArray(
                "[{\"id\":4,\"name\":\"King Khalid\",\"address\":\"Riyadh\",\"location\":{\"lat\":24.95,\"lng\":46.7}}]"));
        // Before anything is saved, the airport list reads as null, not as empty.
        assertNull(cache.getAirports(app));

        assertTrue(cache.saveAirports(app, airports));
        LocationData loaded = cache.getAirports(app).get(0);
        assertEquals(airports.get(0), loaded);
        assertEquals(4, loaded.getId());
        // The display text joins the name and the address with a space, a bar and a space.
        assertEquals("King Khalid | Riyadh", loaded.getDisplayText());
        // Saving airports leaves the hotel list unset.
        assertNull(cache.getHotels(app));

        // invalidateAll drops the saved airports as well, so the next read is null again.
        cache.invalidateAll();
        assertNull(cache.getAirports(app));
    }
}
