package com.dalvovex.limopsdk.model;

import org.json.JSONObject;

import com.dalvovex.api.core.RequestOptions;

final class HourRateParser extends RequestOptions<HourRate> {
    @Override
    public HourRate parse(JSONObject json) {
        return parseHourRate(json);
    }

    /**
     * Returns null for null input. A missing text becomes "", and a missing value or fee becomes
     * 0.
     */
    public HourRate parseHourRate(JSONObject json) {
        HourRate hourRate = null;

        if (json != null) {
            hourRate = new HourRate();
            hourRate.text = json.optString("text");
            hourRate.value = json.optInt("value");
            hourRate.fee = json.optInt("fee");
        }

        return hourRate;
    }
}
