package com.evvovo.passenger.location;

import com.d.directions.Directions;
import com.dalvovex.limopsdk.passenger.LimoTaxiSdk;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asks the directions web API (on the maps host of the SDK config) for the route between two
 * points and hands it to the listener as a Directions: the overview line's points and the first
 * leg's distance.
 */
public class RouteFetcher implements FutureCallback<JsonObject> {

    final RouteListener listener;

    public RouteFetcher(RouteListener listener) {
        this.listener = listener;
    }

    /**
     * With no start point (the driver's position is not known yet) there is no route, and the
     * listener gets null at once.
     */
    public void fetchRoute(LatLng from, LatLng to) {
        // A missing destination is treated like a missing start.
        if (from == null || to == null) {
            listener.attach(null);
            return;
        }
        // The fetcher is its own callback, so overlapping fetches all report to the one listener,
        // in the order the answers arrive.
        Ion.with(LimoTaxiSdk.getApplication())
                .load(LimoTaxiSdk.getMapsApiDomain() + "/maps/api/directions/json")
                .addQuery("origin", point(from))
                .addQuery("destination", point(to))
                .asJsonObject()
                .setCallback(this);
    }

    private static String point(LatLng position) {
        // Locale.US keeps the decimal point; a comma locale would turn "%f,%f" into
        // "52,520000,13,405000", which no longer splits into two numbers. %f gives six decimals,
        // e.g. (52.52, 13.405) becomes "52.520000,13.405000".
        return String.format(Locale.US, "%f,%f", position.latitude, position.longitude);
    }

    /**
     * A failed request or an answer without a route gives the listener null.
     */
    @Override
    public void onCompleted(Exception e, JsonObject result) {
        Directions directions = null;
        // Only the first route is used, and only its first leg's distance is read below.
        if (e == null && result != null && result.has("routes") && result.getAsJsonArray("routes").size() > 0) {
            JsonObject route = result.getAsJsonArray("routes").get(0).getAsJsonObject();
            directions = new Directions();
            directions.points = decode(route.getAsJsonObject("overview_polyline").get("points").getAsString());
            JsonObject distance = route.getAsJsonArray("legs").get(0).getAsJsonObject().getAsJsonObject("distance");
            directions.distanceText = distance.get("text").getAsString();
            // The API gives this value in metres; distanceText is the display form of the same
            // distance.
            directions.distanceValue = distance.get("value").getAsInt();
        }
        listener.attach(directions);
    }

    /**
     * Decodes Google's encoded polyline format: each coordinate is the difference from the previous
     * one in 1e-5 degrees, zig-zag signed, written in 5-bit chunks offset by 63.
     */
    static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<LatLng>();
        int index = 0, lat = 0, lng = 0;
        // An empty string gives an empty list.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0, value = 0, chunk;
                do {
                    // Each character minus 63 is one chunk; "?" (63) is the chunk 0.
                    chunk = encoded.charAt(index++) - 63;
                    value |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                // Zig-zag sign: 0→0, 1→-1, 2→1, 3→-2.
                delta[i] = (value & 1) != 0 ? ~(value >> 1) : value >> 1;
            }
            // Coordinates are running sums in 1e-5 degrees, so 3850000 is 38.5.
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
