/*
 * Static helpers that read one value from a JSONObject and return a fallback instead of throwing
 * when the object is null, the key is missing or the value can't be converted. The typed readers
 * use org.json's get methods, which coerce compatible values such as numeric strings. The OrZero,
 * OrNull and OrEmpty forms fix the fallback value.
 */
package com.dalvovex.limopsdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * Example: {"lat":"24.5"} gives 24.5 through string coercion, while {"lat":"x"} or a missing
     * lat gives the fallback.
     */
    public static Double optDouble(JSONObject object, String name, Double fallback) {
        try {
            if (object == null) {
                return fallback;
            }

            return object.getDouble(name);
        } catch (Exception ex) {
            return fallback;
        }
    }

    public static Integer optInteger(JSONObject object, String name, Integer fallback) {
        try {
            if (object == null) {
                return fallback;
            }
            return object.getInt(name);
        } catch (Exception ex) {
            return fallback;
        }
    }

    public static Long optLong(JSONObject object, String name, Long fallback) {
        try {
            if (object == null) {
                return fallback;
            }

            return object.getLong(name);
        } catch (Exception ex) {
            return fallback;
        }
    }

    public static String optString(JSONObject object, String name) {
        return optStringOr(object, name, null);
    }

    /**
     * A JSON null gives null, not the fallback. A missing key or a null object throws inside the
     * try, which prints the trace and returns the fallback. Values that are not strings come back
     * in string form, so 5 gives "5".
     */
    public static String optStringOr(JSONObject object, String name, String fallback) {
        String result = fallback;
        try {
            result = object.isNull(name) ? null : object.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
            // Ignore
        }

        return result;
    }

    public static JSONArray optArray(JSONObject object, String name, JSONArray fallback) {
        JSONArray result = fallback;
        try {
            if (object == null) {
                return fallback;
            }
            result = object.getJSONArray(name);
        } catch (Exception ex) {
            // Ignore
        }

        return result;
    }

    public static JSONObject optObject(JSONObject object, String name, JSONObject fallback) {
        JSONObject result = fallback;

        try {
            if (object == null) {
                return fallback;
            }
            result = object.getJSONObject(name);
        } catch (Exception ex) {
            // Ignore
        }

        return result;
    }

    /**
     * Turns "" into null; other values, including the text "null", pass through unchanged.
     */
    public static String optNonEmptyString(JSONObject object, String name) {
        String temp = optStringOr(object, name, null);
        return temp != null && temp.length() == 0 ? null : temp;
    }

    public static Double optDoubleOrZero(JSONObject object, String name) {
        return optDouble(object, name, 0.0d);
    }

    public static JSONObject optObjectOrNull(JSONObject object, String name) {
        return optObject(object, name, null);
    }

    /**
     * A new empty array is created on each call, so one caller's additions never reach another
     * caller.
     */
    public static JSONArray optArrayOrEmpty(JSONObject object, String name) {
        return optArray(object, name, new JSONArray());
    }
}
