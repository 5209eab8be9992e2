package com.dalvovex.limopsdk.model;

import org.json.JSONObject;

import com.dalvovex.api.core.RequestOptions;

final class HourRateParser extends RequestOptions<HourRate> {
    @Override
    public HourRate parse(JSONObject json) {
        return parseHourRate(json);
    }

    /**
     * Returns null for null input. The text is both the time and the label, the value is the
     * hours. A missing text becomes "", and a missing value or fee becomes 0.
     */
    public HourRate parseHourRate(JSONObject json) {
        HourRate hourRate = null;

        if (json != null) {
            hourRate = new HourRate();
            hourRate.time = hourRate.label = json.optString("text");
            hourRate.hours = json.optInt("value");
            hourRate.fee = json.optInt("fee");
        }

        return hourRate;
    }
}
