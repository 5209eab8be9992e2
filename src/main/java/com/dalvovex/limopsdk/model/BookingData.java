/*
 * Holds one booking: its id, status and progress codes, fare and amount, pickup and dropoff
 * LocationData, and display fields such as names and titles in Arabic and English, street and
 * city. Values are set through chainable withX methods and setters. The isX methods turn
 * statusCode into booking states and group them into upcoming, on-trip and ongoing sets. getName
 * and getTitle pick a language from the device locale and fall back to the other one. equals and
 * hashCode use the booking id alone, and the getters at the end expose the fields under the names
 * the app reads them by.
 */
package com.dalvovex.limopsdk.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalvovex.api.core.RequestOptions;
import com.dalvovex.limopsdk.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class BookingData implements Parcelable {
    public final static Parcelable.Creator<BookingData> CREATOR = new BookingDataCreator();
    public final static RequestOptions<BookingData> OBJECT_CREATOR = new BookingDataParser();

    protected Double fare;
    protected Double amount = 0.0d;
    protected Integer passengers;
    protected String couponCode = "";
    protected Long createdAt;
    protected int category;
    protected JSONObject rawJson;
    protected String notes;
    protected LocationData pickup;
    protected LocationData dropoff;

    /**
     * -1 matches no status check, so a booking with no status is neither new, upcoming, ongoing
     * nor completed.
     */
    int statusCode = -1;
    int progressCode = -1;
    String message;
    long bookingId;
    String extraInfo = null;
    String reference;
    String trackingUrl = null;
    String driverPhone = null;


    String nameAr;
    private String getNameAr() {
        return nameAr;
    }
    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }
    String nameEn;
    private String getNameEn() {
        return nameEn;
    }
    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }
    String street;
    String city;
    Double latitude;
    Double longitude;
    Long scheduledTime;

    Float distance;

    public boolean hasCoordinates(){
        return getLatitude() != null && getLongitude() != null;
    }

    /**
     * -1 is treated as no value, so both a null field and -1 read as null; hasCoordinates and
     * isLocated rely on this.
     */
    public Double getLatitude() {
        return latitude == null || latitude == -1 ? null : latitude;
    }

    public Double getLongitude() {
        return longitude == null  || longitude == -1 ? null : longitude;
    }
    public Long getScheduledTime() {
        return scheduledTime;
    }

    /**
     * Shared parser for withScheduledDate; kk is the 1-24 hour field, and Locale.US keeps the
     * parsing the same whatever the device locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd kk:mm:ss", Locale.US);

    String titleAr;
    private String getTitleAr() {
        return titleAr;
    }
    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }
    String titleEn;
    private String getTitleEn() {
        return titleEn;
    }
    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
    String remarks;
    /**
     * Uses the Arabic name when the device language is "ar" and the English name otherwise. It
     * falls back to the other language when the first is null, empty or the text "null". Example:
     * with locale en, nameEn "" and nameAr set, the result is nameAr. When both are missing the
     * fallback value is returned, which may be null.
     */
    public String getName() {
        String lang = Locale.getDefault().getLanguage();
        String name = "";
        if ("ar".equals(lang)) {
            name = getNameAr();
            if (name == null || "null".equals(name) || name.length() < 1) {
                name = getNameEn();
            }
        } else {
            name = getNameEn();
            if (name == null || "null".equals(name) || name.length() < 1) {
                name = getNameAr();
            }
        }

        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    /**
     * Same language choice and fallback as getName, applied to the titles.
     */
    public String getTitle() {
        String lang = Locale.getDefault().getLanguage();
        String name = "";
        if ("ar".equals(lang)) {
            name = getTitleAr();
            if (name == null || "null".equals(name) || name.length() < 1) {
                name = getTitleEn();
            }
        } else {
            name = getTitleEn();
            if (name == null || "null".equals(name) || name.length() < 1) {
                name = getTitleAr();
            }
        }

        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getProgressCode() {
        return progressCode;
    }
    /**
     * Checks the raw fields, so here the text "null" counts as a name, while getName skips it.
     */
    public boolean hasAddress() {
        return (nameAr != null || nameEn != null) && street != null && city != null;
    }
    public boolean isLocated() {
        return getLatitude() != null && getLongitude() != null;
    }
    /**
     * nameEn is left unchanged; clearing street and city is enough to make hasAddress false.
     */
    public void clearAddressFields(){
        setStreet(null);
        setNameAr(null);
        setCity(null);
    }
    public String getTrackingUrl() {
        return trackingUrl;
    }
    /**
     * True for statuses 0, 1, 2, 5, 8 and 9. This set differs from isOngoing, which also takes 4
     * and 7 but not 8 or 9.
     */
    public boolean isInProgress() {
        return isNew() ||
                isAssigned() ||
                isArrived() ||
                isCancelled() ||
                isRated() ||
                isInTransit();
    }
    public String getExtraInfo() {
        return extraInfo;
    }
    /**
     * Each withX method returns this, so a booking can be built in one chained expression.
     */
    public BookingData withAmount(double amount) {
        this.amount = amount;
        return this;
    }
    public BookingData withCategory(int category) {
        this.category = category;
        return this;
    }
    public BookingData withId(long bookingId) {
        this.bookingId = bookingId;
        return this;
    }
    public BookingData withPickup(LocationData location) {
        pickup = location;
        return this;
    }
    public BookingData withFare(Double fare) {
        this.fare = fare;
        return this;
    }
    public BookingData withPassengers(Integer passengers) {
        this.passengers = passengers;
        return this;
    }
    public BookingData withCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
        return this;
    }
    public BookingData withRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
        return this;
    }
    /**
     * The label always comes from the SAR string resource, whatever the booking holds.
     */
    public String getCurrencyLabel(Context con)  {
        return con.getResources().getString(ResourceIds.SAR);
    }
    public void setDistance(Float distance) {
        this.distance = distance;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }
    public boolean isCompleted() {
        return statusCode == 10;
    }
    public BookingData withStatus(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }
    public BookingData withDropoff(LocationData location) {
        this.dropoff = location;
        return this;
    }
    public BookingData withMessage(String message) {
        this.message = message;
        return this;
    }
    public void setId(long bookingId) {
        this.bookingId = bookingId;
    }
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
    public void setScheduledTime(Long scheduledTime) {
        this.scheduledTime = scheduledTime;
    }
    public boolean isFailed() {
        return statusCode == 11;
    }
    public BookingData withProgressCode(int progressCode) {
        this.progressCode = progressCode;
        return this;
    }
    /**
     * Parses the text with dateFormat and stores the result as createdAt in epoch milliseconds;
     * scheduledTime is not touched. Null clears createdAt, so getCreatedAt will fill in the
     * current time. Text that doesn't parse is printed and leaves createdAt unchanged.
     */
    public BookingData withScheduledDate(String scheduledTime) {
        if (scheduledTime == null) {
            withCreatedAt(null);
        } else {
            try {
                Date date = dateFormat.parse(scheduledTime);
                withCreatedAt(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return this;
    }
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
    public boolean isCancelled() {
        return statusCode == 9;
    }
    /**
     * Null is stored as "", so this setter never leaves couponCode null.
     */
    public BookingData withCouponCode(String couponCode) {
        this.couponCode = couponCode == null ? "" : couponCode;
        return this;
    }
    public boolean isInTransit() {
        return statusCode == 5;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public boolean isStarted() {
        return statusCode == 4;
    }
    /**
     * Two bookings are equal when their ids match, whatever their other fields hold; hashCode uses
     * the same id, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BookingData && bookingId == ((BookingData) o).bookingId;
    }
    public boolean isDriverArrived() {
        return statusCode == 7;
    }
    public void setStreet(String street) {
        this.street = street;
    }
    /**
     * Statuses 2, 7, 4 and 5.
     */
    public boolean isOnTrip() {
        return
                isArrived() ||
                isDriverArrived() ||
                isStarted() ||
                isInTransit();
    }
    public void setCity(String city) {
        this.city = city;
    }
    /**
     * The on-trip statuses plus 1 and 0, giving {0, 1, 2, 4, 5, 7}; isActive and isFinished are
     * built on this.
     */
    public boolean isOngoing() {
        return isOnTrip() ||
                isAssigned() ||
                isNew();
    }
    /**
     * Casting the long id to int keeps its low 32 bits, so id 5 hashes to 5. Ids that differ only
     * in the high bits share a hash, but equals still compares the full id.
     */
    @Override
    public int hashCode() {
        return (int) bookingId;
    }
    public boolean isAssigned() {
        return statusCode == 1;
    }
    public boolean isRated() {
        return statusCode == 8;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public boolean isArrived() {
        return statusCode == 2;
    }
    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }
    public boolean isWaiting() {
        return statusCode == 6;
    }
    /**
     * Null or empty input is stored as null, so getExtraInfo returns either null or non-empty
     * text.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = TextUtils.isEmpty(extraInfo) ? null : extraInfo;
    }
    public boolean isNew() {
        return statusCode == 0;
    }
    public String getDriverPhone() {
        return driverPhone;
    }
    public String getReference() {
        return reference;
    }
    /**
     * Statuses 0 and 1; isEditLocked is its negation.
     */
    public boolean isUpcoming() {
        return isAssigned() || isNew();
    }
    public long getId() {
        return bookingId;
    }
    public String getMessage() {
      return message;
    }
    public Double getAmount() {
        return amount;
    }
    /**
     * On the first read while unset, createdAt is fixed to the current time, so later reads,
     * toString included, return that same moment.
     */
    public Long getCreatedAt() {
        if (this.createdAt == null) {
            createdAt = System.currentTimeMillis();
        }
        return createdAt;
    }
    @Override
    public String toString() {
        return getId() + ":::" + getReference() + ":" + getCreatedAt();
    }
    public LocationData getPickup() {
        return pickup;
    }
    public LocationData getDropoff() {
        return dropoff;
    }
    public String getCouponCode() {
        return couponCode;
    }
    /**
     * Writes the fields in a fixed order, and any reader of this parcel must read them back in
     * exactly that order. fare, amount, passengers, createdAt, latitude, longitude, scheduledTime,
     * distance and rawJson are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bookingId);
        dest.writeString(message);

        // Each LocationData is nested through its own writeToParcel.
        dest.writeParcelable(pickup, flags);
        dest.writeParcelable(dropoff, flags);

        dest.writeString(couponCode);
        dest.writeInt(category);

        dest.writeString(notes);

        dest.writeInt(statusCode);
        dest.writeInt(progressCode);
        dest.writeString(extraInfo);
        dest.writeString(reference);
        dest.writeString(trackingUrl);
        dest.writeString(driverPhone);

        dest.writeString(nameAr);
        dest.writeString(nameEn);
        dest.writeString(street);
        dest.writeString(city);

        dest.writeString(titleAr);
        dest.writeString(titleEn);
        dest.writeString(remarks);
    }
    public Double getFare() {
        return fare;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public Integer getPassengers() {
        return passengers;
    }

    // The names the app reads the parsed fields by (the JSON key each field comes from in brackets).
    public long getPk() { return getId(); } // "id"
    public Long getPickupTime() { return getCreatedAt(); } // "pickup_time"
    public Double getFee() { return getFare(); } // "total_cost"
    public String getCurrency(Context con) { return getCurrencyLabel(con); }
    public LocationData getPickupLocation() { return getPickup(); }
    public LocationData getDropoffLocation() { return getDropoff(); }
    /**
     * getType and getBookingType both read progressCode, getTripDirection and getTripType both
     * read extraInfo, and both vehicle getters read passengers.
     */
    public int getType() { return getProgressCode(); } // "type"
    public int getBookingType() { return getProgressCode(); }
    public String getTripDirection() { return getExtraInfo(); } // "trip_dir"
    public String getTripType() { return getExtraInfo(); }
    public String getBookingNumber() { return getMessage(); } // "pk"
    public String getCarTypeName() { return getTitle(); } // vehicle "shortname"
    public Integer getVehicleTypeId() { return getPassengers(); } // "vehicle_category"
    public Integer getVehicleCategory() { return getPassengers(); }
    public String getInstructions() { return getCouponCode(); } // "extra_instructions"
    public String getDiscount() { return getTrackingUrl(); } // "discount"
    /**
     * intValue truncates: an amount of 2.5 gives 2.
     */
    public int getAllocatedHours() { return getAmount().intValue(); } // "allocated_hours"
    public String getDriverName() { return getName(); } // driver "firstname"
    public String getDriverPhoto() { return getCity(); } // driver "photo"
    public boolean isActive() { return isOngoing(); }
    /**
     * The negation of isOngoing, so it is also true for statuses 6, 8, 9, 10, 11 and the initial
     * -1.
     */
    public boolean isFinished() { return !isOngoing(); }
    /** Only a booking still waiting for its driver (new or assigned) can be edited. */
    public boolean isEditLocked() { return !isUpcoming(); }
    /** The allocated hours ("allocated_hours") in minutes. */
    public Number getDurationMinutes() { return getAmount() * 60; }
}
