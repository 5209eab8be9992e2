/*
 * Represents one place: a name, address, postcode and optional coordinates, plus a place id,
 * category, id and a selected flag. Instances come from the constructors, from Google geocoding or
 * autocomplete JSON, or from a parcel, and are filled in through chainable withX methods. toJson
 * produces the JSON form that the places cache stores, and getDisplayText joins name and address
 * for display. equals and hashCode look at the coordinates alone.
 */
package com.dalvovex.limopsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvovex.api.core.RequestOptions;
import com.dalvovex.limopsdk.util.JsonUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationData implements Parcelable, Serializable {
    public final static Parcelable.Creator<LocationData> CREATOR = new LocationDataCreator();

    public final static RequestOptions<LocationData> OBJECT_CREATOR = new LocationDataParser();

    /**
     * withName and withAddress turn null into "", but address starts out null until one of them
     * runs.
     */
    String name = "";
    protected String address;
    protected String postcode;
    protected Double latitude;
    protected Double longitude;
    String placeId = null;
    public int category;
    public boolean selected = true;
    int id = 0;

    public LocationData()
    {
    }

    /**
     * Coordinates are set only when both are given; otherwise both stay null and toLatLng returns
     * null.
     */
    public LocationData(String address, Double lat, Double lng) {
        this();
        withAddress(address);

        if (lat != null && lng != null) {
            withLatitude(lat.doubleValue());
            withLongitude(lng.doubleValue());
        }
    }

    /**
     * With fromPoint false nothing is read and the location stays empty. A missing or non-numeric
     * lat or lng becomes 0.0 rather than null, so such a location still counts as having
     * coordinates.
     */
    public LocationData(JSONObject location, boolean fromPoint) {
        this();

        if (fromPoint) {
            withAddress(JsonUtils.optString(location, "address"));
            withName(JsonUtils.optString(location, "name"));
            withLatitude(JsonUtils.optDoubleOrZero(location, "lat"));
            withLongitude(JsonUtils.optDoubleOrZero(location, "lng"));
        }
    }

    /**
     * Reads geometry.location.lat, geometry.location.lng and formatted_address. org.json's get
     * methods throw on a missing key, so any missing part makes this print the error and return
     * null rather than a partly filled location.
     */
    public static LocationData fromGoogleResult(JSONObject json) {
        LocationData location = new LocationData();

        try {
            JSONObject geometry = json.getJSONObject("geometry");
            if (geometry != null) {
                JSONObject locationInfo = geometry.getJSONObject("location");
                if (locationInfo != null) {
                    double lat = locationInfo.getDouble("lat");
                    double lng = locationInfo.getDouble("lng");

                    location.withLatitude(lat);
                    location.withLongitude(lng);
                }
            }

            location.withAddress(json.getString("formatted_address"));

        } catch (JSONException e) {
            e.printStackTrace();
            location = null;
        }

        return location;
    }

    /**
     * optString gives "" for a missing key, so name and placeId are never null here. The
     * description goes into name, not address, and no coordinates are set.
     */
    public static LocationData fromPredictionJson(JSONObject json) {
        LocationData location = new LocationData();
        String address = json.optString("description");

        String placeId = json.optString("place_id");

        location.withName(address);
        location.withPlaceId(placeId);

        return location;
    }

    public LocationData withLatitude(double latitude) {
        this.latitude = latitude;

        return this;
    }

    public LocationData withId(int id) {
        this.id = id;
        return this;
    }

    public LocationData withLatLng(LatLng coords) {
        withLatitude(coords.latitude);
        withLongitude(coords.longitude);

        return this;
    }

    public LocationData withAddress(String address) {
        this.address = address == null ? "" : address;

        return this;
    }

    public CharSequence getAddressText() {
        return address;
    }

    public LocationData withLongitude(double longitude) {
        this.longitude = longitude;

        return this;
    }

    public LocationData withPostcode(String postcode)
    {
        this.postcode = postcode;

        return this;
    }

    /**
     * Joins name and address with " | " only when both are present. Example: name "Gate A" and
     * address "Main St" give "Gate A | Main St"; an empty name gives "Main St"; no address gives
     * just the name.
     */
    public String getDisplayText() {
        String result = getName();

        if (hasAddress()) {
            if (hasName()) {
                result += " | ";
            }

            result += address;
        }

        return result;
    }

    public LocationData withName(String name)
    {
        this.name = name == null ? "" : name;

        return this;
    }

    public String getAddress() {
        return address;
    }

    public LocationData withPlaceId(String placeId) {
        this.placeId = placeId;

        return this;
    }

    /**
     * Check result does have an address
     */
    public boolean hasAddress() {
        // The text "null" counts as missing, as does empty text.
        return address != null &&
                address.length() > 0 &&
                !"null".equals(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Check result does have a name
     */
    public boolean hasName() {
        return name != null &&
                name.length() > 0 &&
                !"null".equals(name);
    }

    /**
     * Latitude and longitude are written as serializable objects so that a null coordinate can be
     * written. A reader must take the values back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(placeId);
        dest.writeString(address);
        dest.writeString(postcode);
        dest.writeInt(category);
        dest.writeInt(id);
        dest.writeSerializable(latitude);
        dest.writeSerializable(longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LocationData)) {
            return false;
        }

        LocationData that = (LocationData) o;
        // A location without both coordinates never equals anything, not even itself.
        if (that.latitude == null || that.longitude == null || latitude == null || longitude == null) {
            return false;
        }

        // Double.equals compares exact values, so 24.7 and 24.700001 are different locations.
        return this.latitude.equals(that.latitude) && this.longitude.equals(that.longitude);
    }

    /**
     * Matches equals: equal coordinates give equal hashes, and a location missing either
     * coordinate hashes to 0.
     */
    @Override
    public int hashCode() {
        return latitude == null || longitude == null ? 0
                : 31 * latitude.hashCode() + longitude.hashCode();
    }

    public String getPostcode() {
        return postcode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Builds the object the places cache saves: address, postcode ("" when null), name, a nested
     * "location" with lat and lng only when both exist, and id only when it is non-zero. A null
     * address leaves that key out, because putting a null value removes the key in org.json. A
     * null name is replaced with "" in the field itself, so calling this changes the object.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("address", getAddress());
            String postcode = getPostcode();
            result.put("postcode", postcode == null ? "" : postcode);
            if (name == null) {
                name = "";
            }
            result.put("name", name);
            if (toLatLng() != null) {
                JSONObject location = new JSONObject();
                location.put("lat", getLatitude());
                location.put("lng", getLongitude());
                result.put("location", location);
            }
            if (id != 0) {
                result.put("id", id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null unless both coordinates are set; toJson uses this as its test for writing
     * "location".
     */
    public LatLng toLatLng() {
        if (getLatitude() == null || getLongitude() == null) {
            return null;
        }

        return new LatLng(getLatitude(), getLongitude());
    }

    public String getName()
    {
        return name;
    }

    public String getPlaceId() {
        return placeId;
    }

    public int getId() {
        return id;
    }
    @Override
    public String toString() {
        return String.valueOf(getDisplayText());
    }
}
