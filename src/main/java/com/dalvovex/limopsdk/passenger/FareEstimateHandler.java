/*
 * Turns a fare-estimate response into a formatted fare string and a message for the callback. On
 * success it reads "total" and "notes". If no message was found, it falls back to the body's
 * "message" field, which also covers failed requests that carry a JSON body.
 */
package com.dalvovex.limopsdk.passenger;

import android.text.TextUtils;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.util.JsonUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

class FareEstimateHandler extends ConnectionErrorCallback<Object> {

    final FareEstimateCallback callback;
    final FareApi service;

    FareEstimateHandler(FareApi service, FareEstimateCallback callback) {
        super(service);

        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        String fare = null;
        String message = null;

        if (response.isSuccess()) {
            JSONObject json = response.getJson();
            // "#.##" keeps at most two decimals and drops trailing zeros. For example, 12.0
            // becomes "12", 12.5 becomes "12.5" and 7.126 becomes "7.13".
            fare = new DecimalFormat("#.##").format(JsonUtils.optDoubleOrZero(json, "total"));
            message = json.optString("notes", "");
        }

        // On failure message is still null, so any server "message" is passed on; fare stays null
        // in that case.
        if (response.getJson() != null && TextUtils.isEmpty(message)) {
            message = response.getJson().optString("message", "");
        }
        if (callback != null) {
            callback.onFareEstimate(fare, message, response);
        }
    }
}
