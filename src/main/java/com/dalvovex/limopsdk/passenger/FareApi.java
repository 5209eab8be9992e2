package com.dalvovex.limopsdk.passenger;

import android.content.Context;

import com.dalvovex.limopsdk.model.HourRate;

import org.json.JSONObject;

/**
 * The FareApi class makes API calls to get fare related information
 */
@SuppressWarnings("unused")
public class FareApi extends BaseApiService {

    /**
     * Private so instances are only made through create.
     */
    private FareApi(Context context) {
        super(context);
    }

    /**
     * Create a new instance of FareApi.
     * @param context A valid context.
     * @return a new FareApi service.
     */
    public static FareApi create(Context context) {
        return new FareApi(context);
    }

    /**
     * Get a list of hourly rates.
     * @param vehicleTypeId Identifier type of the vehicle
     * @param callback a callback to act on the API result.
     */
    public void getHourRates(int vehicleTypeId, HourRatesCallback callback) {
        // Vehicle type id is placed in the path, e.g. 3 gives /passenger/api/v2/fare/rates/3.
        String path = String.format("/passenger/api/v2/fare/rates/%s", vehicleTypeId);
        // Items are read from the "rates" array of the response and parsed as HourRate.
        createRequest("GET", path)
                .resultKey("rates")
                .parser(HourRate.PARSER)
                .enqueue(new HourRatesHandler(this, callback));
    }

    /**
     * Estimate a fare.
     *
     * @param data a JSONObject with fields required for fare calculation.
     * @param callback a callback that returns the fare estimate.
     */
    public void estimateFare(JSONObject data, FareEstimateCallback callback) {
        // No parser is set, so the handler reads the raw JSON for "total" and "notes".
        newRequest("POST", "/passenger/api/v2/fare").body(data).parser(null).enqueue(new FareEstimateHandler(this, callback));
    }
}
