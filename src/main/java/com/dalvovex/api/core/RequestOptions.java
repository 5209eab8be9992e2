package com.dalvovex.api.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the data of a response into models. Subclasses give parse for one JSON object; the object
 * and array forms below are built on it.
 */
public abstract class RequestOptions<T> {

    /**
     * Handed to a request whose body is kept as it is, with no JSON fields read.
     */
    public static final RequestOptions RAW = new JsonStringConverter();

    /**
     * Returns null unless overridden, and parseArray then drops every entry.
     */
    public T parse(JSONObject json) {
        return null;
    }

    public T fromJson(JSONObject json) {
        return parse(json);
    }

    public T create(JSONObject json) {
        return parseObject(json);
    }

    /**
     * Null gives null, since the data key may hold an array instead of an object.
     */
    public T parseObject(JSONObject json) {
        return json == null ? null : fromJson(json);
    }

    /**
     * Never null: a null array gives an empty list. Entries that are not objects, or that parse to
     * null, are skipped.
     */
    public ArrayList<T> parseArray(JSONArray array) {
        ArrayList<T> items = new ArrayList<T>();
        // optJSONObject returns null for an entry that is not an object, and parseObject passes
        // that on as null.
        for (int i = 0; array != null && i < array.length(); i++) {
            T item = parseObject(array.optJSONObject(i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public ArrayList<T> parseList(JSONArray array) {
        return parseArray(array);
    }

    public ArrayList<T> fromJsonArray(JSONArray array) {
        return parseArray(array);
    }
}
