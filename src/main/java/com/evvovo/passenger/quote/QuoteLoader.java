package com.evvovo.passenger.quote;

import android.content.Context;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.passenger.FareApi;
import com.dalvovex.limopsdk.passenger.FareEstimateCallback;

import org.json.JSONObject;

/**
 * Asks the server for the fare of a booking and hands the answer to its QuoteCallbacks.
 */
public class QuoteLoader implements FareEstimateCallback {

    final FareApi fareApi;
    final QuoteCallbacks callbacks;
    /**
     * Set on every answer, success or failure.
     */
    ApiResponse lastResponse;

    public QuoteLoader(Context context, QuoteCallbacks callbacks) {
        this.fareApi = FareApi.create(context);
        this.callbacks = callbacks;
    }

    /**
     * A null booking (no pickup yet) has nothing to price, so no request is made.
     */
    public void fetch(JSONObject booking) {
        if (booking != null) {
            // Each call starts its own request; with several in flight, lastResponse holds
            // whichever answer came last.
            fareApi.estimateFare(booking, this);
        }
    }

    /**
     * The response of the last estimate that came back, or null before the first one.
     */
    public ApiResponse getLastResponse() {
        return lastResponse;
    }

    @Override
    public void onFareEstimate(String fare, String message, ApiResponse result) {
        // Stored before the callbacks run, so showQuoteError can already read the reason.
        lastResponse = result;
        if (result.isSuccess()) {
            callbacks.onQuote(fare, message);
        } else {
            callbacks.showQuoteError();
        }
    }
}
