/*
 * Calls the Maps web service through Ion for place details and autocomplete, using a key read from
 * the application's manifest meta-data. Details requests are independent. Autocomplete keeps its
 * last future, so each new query cancels the previous one. Parsers turn reply bodies into
 * ResponseWithStatus objects, and callback classes pass them to the listeners.
 */
package com.dalvovex.limopsdk.passenger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("unused")
public class PlacesApi extends BaseApiService {
    /**
     * Built from the config while the constructor runs, so the SDK must be initialized before
     * create is called.
     */
    private final String BASE = LimoTaxiSdk.getConfig().mapsApiDomain + "/maps/api";
    private final String apiKey;
    private Future pendingRequest;

    private PlacesApi(Context context) {
        super(context);

        String key = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing application info or a missing meta-data bundle leaves the key empty.
            key = appInfo == null ? "" : (appInfo.metaData == null ? "" : appInfo.metaData.getString("com.dalvovex.limopsdk.placesApiKey"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        apiKey = key;
    }

    public static PlacesApi create(Context context) {
        return new PlacesApi(context);
    }

    public void getPlaceDetails(String placeId, PlaceDetailsListener listener) {
        Ion.getDefault(context).build(context)
                .load("GET", BASE + "/place/details/json")
                .addQuery("placeid", placeId)
                .addQuery("key", apiKey)
                .as(new PlaceDetailsParser(this))
                .setCallback(new PlaceDetailsCallback(this, listener));
    }

    public void getPredictions(String query, AutocompleteListener listener) {
        // Cancelling the earlier autocomplete future before starting the next one keeps only the
        // newest query pending.
        if (pendingRequest != null && !pendingRequest.isCancelled()) {
            pendingRequest.cancel();
        }

        try {
            // Encoding keeps spaces and symbols from breaking the query string, so "King Fahd Rd"
            // becomes "King+Fahd+Rd". If the charset is rejected, the raw query is used.
            query = URLEncoder.encode(query, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The key and input are appended by hand here, unlike getPlaceDetails, which uses
        // addQuery. The fixed components filter restricts the results.
        String url = BASE + "/place/autocomplete/json?key=" + apiKey + "&components=country:sa&input=" + query;

        pendingRequest = Ion.getDefault(context).build(context)
                .load("GET", url)
                .as(new AutocompleteParser(this))
                .setCallback(new AutocompleteCallback(this, listener));
    }
}
