/*
 * Builds a GeoFence from one JSON object. Missing fields get defaults instead of failing the
 * parse.
 */
package com.dalvovex.limopsdk.passenger;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

final class GeoFenceParser extends com.dalvovex.api.core.RequestOptions<GeoFence> {

    @Override
    public GeoFence fromJson(JSONObject json) {
        return parse(json);
    }

    public GeoFence parse(JSONObject json){
        // A null object yields null rather than an empty GeoFence.
        if (json == null) {
            return null;
        }
        else{
            GeoFence geoFence = new GeoFence();
            try {
                // The radius is read as text, so both 150 and "150" give 150. A missing or
                // non-integer value such as 150.5 makes parseInt throw, and the radius stays 0.
                geoFence.radius = Integer.parseInt(json.optString("radius"));
            } catch (NumberFormatException ignore) {
            }
            // The title and the identifier get the same value.
            geoFence.title = geoFence.identifier = json.optString("identifier");
            geoFence.message = json.optString("message");
            geoFence.name = json.optString("name");
            geoFence.address = json.optString("address");
            // org.json's optDouble returns NaN for a missing or non-numeric field, so the LatLng
            // can carry NaN.
            double lat = json.optDouble("latitude");
            double lon = json.optDouble("longitude");
            geoFence.location = new LatLng(lat, lon);
            return geoFence;
        }
    }
    
}
