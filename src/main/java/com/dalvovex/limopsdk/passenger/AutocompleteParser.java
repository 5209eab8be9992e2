/*
 * Turns the body of a place autocomplete reply into a ResponseWithStatus holding LocationData
 * predictions. The status string is read first. Only an OK status fills the items; any other
 * status copies error_message into the error description. Parse failures are caught and stored on
 * the response instead of being thrown, so a response is always returned.
 */
package com.dalvovex.limopsdk.passenger;

import android.text.TextUtils;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.ion.IonResponseParser;
import com.dalvovex.limopsdk.model.LocationData;

import org.json.JSONArray;
import org.json.JSONObject;

class AutocompleteParser extends IonResponseParser<LocationData> {
    final PlacesApi placesApi;

    AutocompleteParser(PlacesApi placesApi) {
        super(null);
        this.placesApi = placesApi;
    }

    @Override
    public ApiResponse<LocationData> parseResponse(String data) {
        ResponseWithStatus<LocationData> response = new ResponseWithStatus<>(data);
        // A null or empty body is parsed as an empty object. optString then yields an empty
        // status, which matches no PlacesStatus, so the reply takes the non-OK branch.
        String content = !TextUtils.isEmpty(data) ? data : "{}";

        try {
            JSONObject json = new JSONObject(content);
            response.setStatus(json.optString("status"));
            // Any body that parses as JSON gets code 200; the Places status string decides which
            // branch follows.
            response.setStatusCode(200);
            response.parseNextPageToken(json);

            if (PlacesStatus.OK.equals(response.getStatus())) {
                // getJSONArray throws when predictions is absent, and the catch stores that
                // exception on the response.
                JSONArray predictions = json.getJSONArray("predictions");

                if (predictions != null && predictions.length() > 0) {
                    for (int i = 0; i < predictions.length(); ++i) {
                        JSONObject raw = predictions.optJSONObject(i);
                        // optJSONObject yields null for an entry that is not an object, and that
                        // null is passed on to fromPredictionJson.
                        LocationData item = LocationData.fromPredictionJson(raw);
                        response.getItems().add(item);
                    }
                }
            } else {
                response.setErrorDescription(json.optString("error_message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setException(e);
        }

        return response;
    }
}
