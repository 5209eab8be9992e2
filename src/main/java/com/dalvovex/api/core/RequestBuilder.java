/*
 * Collects everything for one HTTP request through chained setters that log each value: headers,
 * query, form and multipart values, an optional JSON body, a tag and a timeout. A subclass's build
 * turns the collected state into an ApiCall. IonRequestBuilder reads these protected fields
 * directly and uses tag as the JSON key of the reply's payload.
 */
package com.dalvovex.api.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.dalvovex.core.DebugLog;

public  abstract class RequestBuilder {

    /**
     * HashMaps, so values reach the request in no fixed order and a repeated name keeps only its
     * last value.
     */
    protected Map<String, Object> headers = new HashMap<String, Object>();
    protected JSONObject jsonBody = null;
    protected Map<String, Object> bodyParams = new HashMap<String, Object>();
    protected Map<String, Object> queryParams = new HashMap<String, Object>();
    protected Map<String, Object> multipartParams = new HashMap<String, Object>();
    protected Map<String, String> multipartFiles = new HashMap<String, String>();
    protected boolean streaming = false;
    /**
     * Passed to the response parser as its data key; left null, the parser falls back to data.
     */
    protected String tag = null;
    protected boolean trackProgress = false;

    protected static String toStringOrNull(Object object) {
        return object == null ? null : object.toString();
    }

    protected final String url;
    protected final String method;
    /**
     * Only values above zero are applied by IonRequestBuilder; zero leaves Ion's own timeout in
     * place.
     */
    protected int timeout = 0;

    protected RequestBuilder(String url, String method) {
        this.url = url;
        this.method = method;
        DebugLog.debug("LIBS_API", url, method);
    }

    public RequestBuilder setTag(String key) {
        DebugLog.debug("LIBS_API", "KEY", key);
        this.tag = key;
        return this;
    }

    /**
     * Null values are logged but not stored, so they never become headers.
     */
    public RequestBuilder addHeader(String name, Object value) {
        if (value != null)
            headers.put(name, value);
        DebugLog.debug("LIBS_API", "HEADER", name, ":", value);
        return this;
    }

    public RequestBuilder setJsonBody(JSONObject json) {
        DebugLog.debug("LIBS_API", "JSON", json);
        this.jsonBody = json;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * As with headers, a null value is dropped; when a JSON body is set, IonRequestBuilder does
     * not send these params.
     */
    public RequestBuilder addBodyParam(String name, Object value) {
        if (value != null)
            bodyParams.put(name, value);
        DebugLog.debug("LIBS_API", "BODY", name, ":", value);
        return this;
    }


    public RequestBuilder addMultipartParam(String name, Object value) {
        if (value != null)
            DebugLog.debug("LIBS_API", "MULTIPART", name, ":", value);
        multipartParams.put(name, value);
        return this;
    }

    public RequestBuilder addQueryParam(String name, Object value) {
        if (value != null)
            DebugLog.debug("LIBS_API", "QUERY", name, ":", value);
        queryParams.put(name, value);
        return this;
    }

    /**
     * Called once the builder is filled; the given options decide how the data payload becomes T.
     */
    public abstract <T> ApiCall<T> build(RequestOptions<T> parser);

    // The short forms the services call, each the same as the setter or build above.
    public RequestBuilder body(JSONObject json) { return setJsonBody(json); }
    public RequestBuilder param(String name, Object value) { return addBodyParam(name, value); }
    public RequestBuilder formParam(String name, Object value) { return addBodyParam(name, value); }
    public RequestBuilder queryParam(String name, Object value) { return addQueryParam(name, value); }
    public RequestBuilder resultKey(String key) { return setTag(key); }
    public RequestBuilder path(String key) { return setTag(key); }
    public <T> ApiCall<T> parser(RequestOptions<T> parser) { return build(parser); }
    public <T> ApiCall<T> options(RequestOptions<T> parser) { return build(parser); }
}
