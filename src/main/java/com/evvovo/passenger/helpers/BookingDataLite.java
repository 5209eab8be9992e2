/*
 * Holds a booking in the app's own form. It is built from an SDK BookingData or filled field by
 * field, turned into a request by toJson, and written to and read from a Parcel. The constructor
 * sorts SDK type codes into hourly (0), local flight (2), international flight (3) and the rest,
 * which become hasAllocatedHours, isOverseasFlight and isIntlFlight; toJson maps those flags back
 * to the same codes, using 1 for the rest. The arrival side of a flight travels as marker strings
 * inside locationText: it is detected and stripped on input and appended as localized text on
 * output. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.evvovo.passenger.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.model.LocationData;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.location.CityCoordinates;
import com.evvovo.passenger.core.App;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingDataLite implements Parcelable, Serializable {
    public boolean hasAllocatedHours = false;
    /**
     * Stays -1 unless hasAllocatedHours is set; toJson sends it only for hourly bookings.
     */
    public int allocatedHours = -1;
    public LocationData pickup;
    public LocationData dropoff;
    public Date pickupTime;
    public int vehicleCategory;
    /**
     * Sent as extra_instructions; for local flights it may carry arrival marker strings.
     */
    private String locationText = "";
    /**
     * unspecified makes toJson leave out trip_dir.
     */
    private TripDirection tripType = TripDirection.unspecified;
    public String flightDetails = "";
    public ArrivalArea arrivalArea = ArrivalArea.undefined;
    /**
     * isOverseasFlight is true for both flight types and isIntlFlight tells them apart: overseas
     * without intl gives type 2, both give type 3.
     */
    public boolean isOverseasFlight = false;
    public boolean isIntlFlight;
    /**
     * Holds the SDK discount and is sent under the discount key; the parcel stores null as an
     * empty string.
     */
    private String extraInstructions = null;
    /**
     * The setters keep nowPickup and laterPickup from both being true; toJson does not read either
     * one.
     */
    private boolean nowPickup = false;
    private boolean laterPickup = false;
    private String reference;
    /**
     * Set when the dropoff matches one of the passenger's saved places.
     */
    public boolean savedPlace = false;
    public boolean savedPlaceChecked = false;
    private boolean toMecca = false;
    private boolean toMadinah = false;

    public BookingDataLite(BookingData data) {
        pickup = data.getPickup();
        dropoff = data.getDropoff();
        // Always built from the SDK value, so pickupTime is never null after this constructor.
        pickupTime = new Date(data.getPickupTime());
        vehicleCategory = data.getVehicleCategory();
        locationText = data.getInstructions();
        extraInstructions = data.getDiscount();
        flightDetails = "-";

        // The default branch sits between case 0 and case 2 but still runs only for codes with no
        // case of their own, such as 1.
        switch (data.getType()) {
            case 0:
                // Hourly bookings have no dropoff, so toJson omits the dropoff keys.
                dropoff = null;
                hasAllocatedHours = true;
                allocatedHours = data.getAllocatedHours();
                break;
            default:
                isOverseasFlight = false;
                // Any direction other than "one_way" or "round_trip", none included (the SDK
                // reads trip_dir only for type 4), leaves tripType as unspecified.
                if ("one_way".equals(data.getTripDirection()))
                    tripType = TripDirection.one_way;
                else if ("round_trip".equals(data.getTripDirection())) {
                    tripType = TripDirection.round_trip;
                }
                break;
            case 2:
                // Local flight: the arrival side is read from marker strings in the instructions,
                // in Arabic or in English.
                isOverseasFlight = true;
                isIntlFlight = false;
                Resources resources = App.instance.getResources();
                String localArrivalAr = resources.getString(R.string.local_flight_arrival_ar);
                String overseasArrivalAr = resources.getString(R.string.intl_flight_arrival_ar);
                String localArrivalEn = resources.getString(R.string.local_flight_arrival_en);
                String overseasArrivalEn = resources.getString(R.string.intl_flight_arrival_en);

                // The local markers are checked first, so text holding both a local and an
                // overseas marker counts as local.
                if (locationText.contains(localArrivalAr) || locationText.contains(localArrivalEn)) {
                    arrivalArea = ArrivalArea.local;
                } else if (locationText.contains(overseasArrivalAr) || locationText.contains(overseasArrivalEn)) {
                    arrivalArea = ArrivalArea.overseas;
                }

                // Every marker present is then removed, so text of "Gate 3" followed by the
                // English local marker is left as "Gate 3".
                if (locationText.contains(localArrivalAr)) {
                    locationText = locationText.replace(localArrivalAr, "");
                }

                if (locationText.contains(overseasArrivalAr)) {
                    locationText = locationText.replace(overseasArrivalAr, "");
                }

                if (locationText.contains(localArrivalEn)) {
                    locationText = locationText.replace(localArrivalEn, "");
                }

                if (locationText.contains(overseasArrivalEn)) {
                    locationText = locationText.replace(overseasArrivalEn, "");
                }
                break;
            case 3:
                // International flight: arrivalArea stays undefined and locationText is kept as it
                // is.
                isOverseasFlight = true;
                isIntlFlight = true;
        }

        reference = data.getReference();
    }


    public String getLocationText() {
        // Only for local flights, and only the first marker found is removed, in the order local
        // Arabic, overseas Arabic, local English, overseas English. It returns a new string and
        // leaves the field unchanged; other bookings get the field as is.
        if (isOverseasFlight && !isIntlFlight) {
            Resources resources = App.instance.getResources();
            String localArrivalAr = resources.getString(R.string.local_flight_arrival_ar);
            String overseasArrivalAr = resources.getString(R.string.intl_flight_arrival_ar);
            String localArrivalEn = resources.getString(R.string.local_flight_arrival_en);
            String overseasArrivalEn = resources.getString(R.string.intl_flight_arrival_en);

            if (locationText.contains(localArrivalAr)) {
                return locationText.replace(localArrivalAr, "");
            }else if (locationText.contains(overseasArrivalAr)) {
                return locationText.replace(overseasArrivalAr, "");
            }else if (locationText.contains(localArrivalEn)) {
                return locationText.replace(localArrivalEn, "");
            }else if (locationText.contains(overseasArrivalEn)) {
                return locationText.replace(overseasArrivalEn, "");
            }
        }
        return locationText;
    }

    public JSONObject toJson(Context context) throws JSONException {
        // Stays null when pickup is null, because every key is added inside that check.
        JSONObject request = null;
        final LocationData pickup = this.pickup;
        LocationData dropoff = this.dropoff;
        // A local copy, so the five-minute rule below can clear it without touching the field.
        Long pickupTime = this.pickupTime == null ? null : this.pickupTime.getTime();
        if(pickup != null) {
            // Upper limit in days for a later pickup, taken from the city settings.
            int maxDays = CityCoordinates.getMaxDaysAhead();
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Locale.US);
            request = new JSONObject();

            if(hasAllocatedHours) {
                request.put("allocated_hours", allocatedHours);
            }

            // Arrival text is appended to this local string, not to the field, so repeated calls
            // do not pile it up.
            String locationString = getLocationText();

            //Pickup
            request.put("pickup_address", pickup.getDisplayText());
            request.put("pickup_position_lat", pickup.getLatitude());
            request.put("pickup_position_lng", pickup.getLongitude());

            //Dropoff
            if(dropoff != null) {
                request.put("dropoff_address", dropoff.getDisplayText());
                request.put("dropoff_position_lat", dropoff.getLatitude());
                request.put("dropoff_position_lng", dropoff.getLongitude());
            }

            request.put("vehicle_category", vehicleCategory);

            // hasAllocatedHours takes priority over the flight flags; the flight types send 2 or
            // 3, and every other booking sends 1.
            if(hasAllocatedHours) {
                request.put("type", 0);
            }
            else if(isOverseasFlight) {
                // Only the local flight type appends the arrival side; an undefined arrivalArea
                // appends nothing.
                if(!isIntlFlight) {
                    request.put("type", 2);

                    //If arrival info given, place in the comments
                    if (arrivalArea == ArrivalArea.local) {
                        locationString += context.getString(R.string.arrive_from_local);
                    } else if (arrivalArea == ArrivalArea.overseas) {
                        locationString += context.getString(R.string.arrive_from_over_seas);
                    }
                }
                else {
                    request.put("type", 3);
                }
            } else {
                request.put("type", 1);

                // trip_dir is sent only with type 1, and only when a direction is set.
                if(tripType != TripDirection.unspecified)
                    request.put("trip_dir", tripType == TripDirection.one_way ? "one_way" : "round_trip");
            }

            request.put("payment_method", "cash");

            // Empty text leaves the key out instead of sending an empty string.
            if(locationString != null && locationString.length() > 0) {
                request.put("extra_instructions", locationString);
            }

            // Past times and times too far ahead send no pickup type at all
            boolean skipPickupType = false;

            // With maxDays 7 the limit is 604,800,000 ms. A pickup 2 minutes ahead is within
            // 300,000 ms and is sent as now; 2 hours ahead is sent as later with pickup_time; 8
            // days ahead, or any past time, sends no pickup type. A null time is sent as now.
            if (pickupTime != null) {
                Long timeDifference = pickupTime - System.currentTimeMillis();
                if (timeDifference > 0) {
                    if (timeDifference > 300000) { //More than 5mins
                        // The L suffix keeps the product in long arithmetic; in int it would
                        // overflow from 25 days on.
                        if (timeDifference >= maxDays * 86400000L) {
                            skipPickupType = true;
                        }
                    } else {
                        // Within 5 minutes counts as an immediate pickup
                        pickupTime = null;
                    }
                }else{
                    skipPickupType = true;
                }
            }
            if (!skipPickupType) {
                if (pickupTime != null) {
                    // SimpleDateFormat uses the device's default time zone; the US locale keeps
                    // the digits ASCII.
                    request.put("pickup_time", dateFormat.format(new Date(pickupTime)));
                    request.put("pickup_type", "later");
                } else {
                    request.put("pickup_type", "now");
                }
            }

            request.put("origin", "android");
            // org.json removes the key when the value is null, so a null extraInstructions sends
            // no discount.
            request.put("discount", getExtraInstructions());
        }

        return request;
    }

    public void setTripType(TripDirection tripType) {
        this.tripType = tripType;
    }

    public void setToMecca(boolean toMecca) {
        this.toMecca = toMecca;
    }

    public void setToMadinah(boolean toMadinah) {
        this.toMadinah = toMadinah;
    }

    public void setLocationText(String text) {
        this.locationText = text;
    }

    /**
     * Choosing a later pickup clears nowPickup and the trip direction. For an international flight
     * it also clears isOverseasFlight, which makes toJson send type 1; isIntlFlight stays set.
     */
    public void setLaterPickup(boolean laterPickup) {
        this.laterPickup = laterPickup;
        if (this.laterPickup) {
            this.nowPickup = false;
            this.tripType = TripDirection.unspecified;
            if (isOverseasFlight && isIntlFlight) isOverseasFlight = false;
        }
    }

    public void setExtraInstructions(String text) {
        this.extraInstructions = text;
    }

    /**
     * Choosing a now pickup clears laterPickup and, like setLaterPickup, clears isOverseasFlight
     * for an international flight; the trip direction is kept.
     */
    public void setNowPickup(boolean nowPickup) {
        this.nowPickup = nowPickup;
        if (this.nowPickup) {
            this.laterPickup = false;
            if(isOverseasFlight && isIntlFlight) isOverseasFlight = false;
        }
    }

    public boolean isLaterPickup() {
        return this.laterPickup;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public boolean isNowPickup() {
        return this.nowPickup;
    }

    public String getExtraInstructions() {
        return this.extraInstructions;
    }

    /**
     * Empty booking for filling field by field; pickup starts null, so toJson returns null until
     * pickup is set.
     */
    public BookingDataLite() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a change to one must be made in the other.
     */
    BookingDataLite(Parcel p) {
        hasAllocatedHours = p.readInt() == 1;
        allocatedHours = p.readInt();
        pickup = p.readParcelable(LocationData.class.getClassLoader());
        // A flag int comes before the dropoff so that a null dropoff can be restored.
        boolean hasDropoff = p.readInt() == 1;
        if (hasDropoff) {
            dropoff = p.readParcelable(LocationData.class.getClassLoader());
        } else {
            dropoff = null;
        }
        // Skips the pickup-time presence flag; the -1 sentinel in the following long carries the
        // same information.
        p.readInt();
        long pickupTimeLong = p.readLong();
        if (pickupTimeLong != -1) {
            pickupTime = new Date(pickupTimeLong);
        }
        vehicleCategory = p.readInt();
        locationText = p.readString();
        flightDetails = p.readString();
        isOverseasFlight = p.readInt() == 1;
        // Stored as 0 for undefined, 1 for local and 2 for overseas; any other number falls back
        // to undefined.
        int arrivalAreaInt = p.readInt();
        switch (arrivalAreaInt) {
            case 0:
                arrivalArea = ArrivalArea.undefined;
                break;
            case 1:
                arrivalArea = ArrivalArea.local;
                break;
            case 2:
                arrivalArea = ArrivalArea.overseas;
                break;
            default:
                arrivalArea = ArrivalArea.undefined;
                break;
        }
        // Must be read before the pickup setters run, since they clear isOverseasFlight when both
        // flight flags are set. An international flight parcelled with either pickup flag set
        // comes back with isOverseasFlight false.
        isIntlFlight = p.readInt() == 1;
        if (p.readInt() == 1) {
            setNowPickup(true);
        } else {
            setNowPickup(false);
        }

        // setLaterPickup(true) also resets tripType, but tripType is read from the parcel
        // afterwards and overwrites that.
        if (p.readInt() == 1) {
            setLaterPickup(true);
        } else {
            setLaterPickup(false);
        }
        extraInstructions = p.readString();
        // writeToParcel stores null as an empty string, so an empty string maps back to null; a
        // real empty value also becomes null.
        if (extraInstructions.equals("")) {
            extraInstructions = null;
        }

        tripType = (TripDirection) p.readSerializable();
        reference = p.readString();
    }

    public int describeContents() {
        return 0;
    }

    public TripDirection getTripType() {
        return this.tripType;
    }

    public String getReference() {
        return this.reference;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Optional values are preceded by a presence flag: the dropoff is written as 1 plus the
        // object or as 0 alone, and the pickup time as the flag plus epoch millis, or -1.
        dest.writeInt(hasAllocatedHours ? 1 : 0);
        dest.writeInt(allocatedHours);
        dest.writeParcelable(pickup, 0);
        if (dropoff != null) {
            dest.writeInt(1);
            dest.writeParcelable(dropoff, 0);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(pickupTime == null ? 0 : 1);
        if (pickupTime != null) {
            dest.writeLong(pickupTime.getTime());
        } else {
            dest.writeLong(-1);
        }
        dest.writeInt(vehicleCategory);
        dest.writeString(locationText);
        dest.writeString(flightDetails);
        dest.writeInt(isOverseasFlight ? 1 : 0);

        // Uses the same enum-to-int mapping that the Parcel constructor decodes.
        switch (arrivalArea) {
            case local:
                dest.writeInt(1);
                break;
            case overseas:
                dest.writeInt(2);
                break;
            case undefined:
                dest.writeInt(0);
                break;
            default:
                dest.writeInt(0);
                break;
        }
        dest.writeInt(isIntlFlight ? 1 : 0);
        dest.writeInt(nowPickup ? 1 : 0);
        dest.writeInt(laterPickup ? 1 : 0);
        dest.writeString(extraInstructions == null ? "" : extraInstructions);
        dest.writeSerializable(tripType);
        dest.writeString(reference);
    }

    /**
     * Creator required by the Parcelable contract for rebuilding instances from a Parcel.
     */
    public static final Parcelable.Creator<BookingDataLite> CREATOR = new BookingDataLiteCreator();
}
