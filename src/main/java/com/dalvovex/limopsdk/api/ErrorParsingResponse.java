package com.dalvovex.limopsdk.api;

import android.text.TextUtils;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.core.RequestOptions;
import com.dalvovex.api.ion.IonResponseParser;

import org.json.JSONObject;

/**
 * Parses network error as a JSON dictionary.
 * @param <T>
 */
@SuppressWarnings("unused")
class ErrorParsingResponse<T> extends IonResponseParser<T> {

    public ErrorParsingResponse(RequestOptions<T> options) {
        super(options);
    }

    /**
     * Parses errors e.g.<br/>
     *     <code>json.optString("error")
     *     json.optString("error_description")</code>
     */
    @Override
    public ApiResponse<T> parseResponse(String content) {
        ApiResponse<T> response = super.parseResponse(content);
        JSONObject json = response.getJson();
        // A body that is not JSON keeps the parse failure ResponseParser set.
        if (json == null) return response;

        // The null default lets the check below tell a missing "error" field from an empty one.
        String err = json.optString("error", null);
        // error_message wins over error_description when both are present and non-empty.
        String err_desc = json.optString("error_message");
        if(TextUtils.isEmpty(err_desc))
            err_desc = json.optString("error_description");

        if(!TextUtils.isEmpty(err_desc))
            response.setErrorDescription(err_desc);
        // Without an "error" field, a non-200 status overwrites the description with "message",
        // falling back to the description found above.
        if(err == null && response.getStatusCode() != 200)
            response.setErrorDescription(json.optString("message", err_desc));

        return response;
    }
}
