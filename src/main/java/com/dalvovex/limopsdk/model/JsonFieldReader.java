/*
 * Wraps one JSONObject and reads fields through optString, so a missing key first becomes "", and
 * only the exact text "null" is swapped for the default.
 */
package com.dalvovex.limopsdk.model;

import org.json.JSONObject;

// Treats the literal string "null" as a missing value.
class JsonFieldReader {
    JSONObject json;

    public JsonFieldReader(JSONObject json) {
        this.json = json;
    }

    public Double getDoubleOrDefault(String key, Double defValue) {
        String value = json.optString(key);
        // Here "" also maps to the default. Other non-numeric text makes parseDouble throw
        // NumberFormatException.
        return "null".equals(value) || "".equals(value)
                ? defValue : Double.valueOf(Double.parseDouble(value));
    }

    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String defValue) {
        String value = json.optString(key);
        return "null".equals(value) ? defValue : value;
    }
}
