/*
 * Request option that turns the response's data object back into its JSON text, or null without
 * one.
 */
package com.dalvovex.api.core;

import org.json.JSONObject;

final class JsonStringConverter extends RequestOptions {

    public String toJsonString(JSONObject obj){
        return obj == null ? null : obj.toString();
    }

    @Override
    public Object parseObject(JSONObject obj) {
        return toJsonString(obj);
    }

}
