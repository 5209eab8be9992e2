/*
 * Holds one API reply: the raw body, its parsed JSON object, the status read from the body, the
 * HTTP code, error texts, any exception, and the typed result and item list a parser produced.
 * Fluent setters return this so ResponseParser can fill it in a chain. checkSuccess and
 * getErrorMessage turn those fields into a verdict and a message.
 */
package com.dalvovex.api.core;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class for all API responses.
 */
public class ApiResponse<T> {

    private final String rawBody;
    /**
     * Null when the body is not a JSON object, and that alone makes checkSuccess false.
     */
    private JSONObject json;
    /**
     * The status field of the JSON body as ResponseParser reads it, not the HTTP code, which goes
     * in httpStatusCode.
     */
    private int statusCode;

    private String error;
    private String errorDescription;
    private Exception exception;
    private int httpStatusCode;

    private T result;
    private JSONObject dataObject;
    private JSONArray dataArray;
    private ArrayList<T> items
            = new ArrayList<T>();

    public ApiResponse() {
        this(null);
    }

    public ApiResponse(String body) {
        rawBody = body;

        // Any parse failure, including the null body passed by the no-argument constructor, is
        // caught here and leaves json null.
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ApiResponse<T> setStatusCode(int statusCode) {

        this.statusCode = statusCode;
        return this;
    }

    public ApiResponse<T> setException(Exception e) {
        this.exception = e;
        return this;
    }

    public ApiResponse<T> setResult(T result) {
        this.result = result;
        return this;
    }

    public ApiResponse<T> setErrorDescription(String message) {
        errorDescription = message;
        return this;
    }

    public ApiResponse<T> setItems(ArrayList<T> items) {
        this.items = items;
        return this;
    }

    public ApiResponse<T> setDataArray(JSONArray dataArray) {
        this.dataArray = dataArray;
        return this;
    }

    public ApiResponse<T> setDataObject(JSONObject dataObject) {
        this.dataObject = dataObject;
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Every condition must hold, and the status test is skipped when isJsonFormat is true. A body
     * of {status:200} gives status 200 and empty error texts from ResponseParser, so this is true;
     * status 401 with a message fails on the description.
     */
    public boolean checkSuccess(boolean isJsonFormat) {
        return (
                isJsonFormat || statusCode == 200) &&
                exception == null
                && TextUtils.isEmpty(errorDescription)
                && TextUtils.isEmpty(error) &&
                json != null;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ApiResponse<T> setError(String error) {
        this.error = error;
        return this;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public Exception getException() {
        return exception;
    }

    public T getResult() {
        return result;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Prefers the description, then the exception's message; the error field is not used here, so
     * null can come back even when checkSuccess is false.
     */
    public String getErrorMessage() {
        return !TextUtils.isEmpty(errorDescription) ? errorDescription :
                exception != null ? exception.getMessage() :
                        null;
    }

    public boolean isSuccess() {
        return checkSuccess(false);
    }

    @Override
    public String toString() {
        return statusCode + ":" + rawBody;
    }
}
