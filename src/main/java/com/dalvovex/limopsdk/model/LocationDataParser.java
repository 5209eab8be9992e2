/*
 * Builds a LocationData from a JSON object, or returns null for null input. Address, postcode and
 * name come from top-level keys. Latitude and longitude are set only when a nested "location"
 * object exists.
 */
package com.dalvovex.limopsdk.model;

import org.json.JSONObject;

import com.dalvovex.api.core.RequestOptions;
import com.dalvovex.limopsdk.util.JsonUtils;

final class LocationDataParser extends RequestOptions<LocationData> {
    @Override
    public LocationData parse(JSONObject json) {
        return parseLocationData(json);
    }

    public LocationData parseLocationData(JSONObject json) {
        LocationData location = null;

        if (json != null) {
            location = new LocationData();

            location.withAddress(JsonUtils.optString(json, "address"));
            location.withPostcode(JsonUtils.optString(json, "postcode"));

            // A failure while reading the name is printed and skipped, so the remaining fields are
            // still filled.
            try {
                location.withName(JsonUtils.optString(json, "name"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject pos = JsonUtils.optObjectOrNull(json, "location");
            // Without a "location" object, the coordinates keep whatever the no-argument
            // constructor leaves.
            if (pos != null) {
                location.withLatitude(JsonUtils.optDoubleOrZero(pos, "lat"));
                location.withLongitude(JsonUtils.optDoubleOrZero(pos, "lng"));
            }

            try {
                // Any exception here is swallowed silently, and the id stays at its constructed
                // value.
                location.withId(JsonUtils.optInteger(json, "id", 0));
            } catch (Exception e) { }
        }

        return location;
    }
}
