/*
 * Parses a place details reply into a ResponseWithStatus that holds one LocationData result. An OK
 * status sets the result from the result object. Any other status copies error_message. Exceptions
 * are stored on the response rather than thrown.
 */
package com.dalvovex.limopsdk.passenger;

import android.text.TextUtils;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.ion.IonResponseParser;
import com.dalvovex.limopsdk.model.LocationData;

import org.json.JSONObject;

class PlaceDetailsParser extends IonResponseParser<LocationData> {
    final PlacesApi placesApi;

    PlaceDetailsParser(PlacesApi placesApi) {
        super(null);
        this.placesApi = placesApi;
    }

    @Override
    public ApiResponse<LocationData> parseResponse(String data) {
        ResponseWithStatus<LocationData> response = new ResponseWithStatus<>(data);
        // Null or empty input becomes an empty object. That leads to the non-OK branch with an
        // empty error description.
        String content = !TextUtils.isEmpty(data) ? data : "{}";

        try {
            JSONObject json = new JSONObject(content);
            response.setStatus(json.optString("status"));
            response.setStatusCode(200);

            if (PlacesStatus.OK.equals(response.getStatus())) {
                // optJSONObject gives null when result is absent, and that null is passed to
                // fromGoogleResult.
                JSONObject result = json.optJSONObject("result");
                response.setResult(LocationData.fromGoogleResult(result));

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
