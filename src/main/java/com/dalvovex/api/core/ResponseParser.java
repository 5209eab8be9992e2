/*
 * Turns a reply body into an ApiResponse. Unless the options are RAW, the body is read as JSON for
 * its status, error texts and the payload under dataKey. The options then map that payload to a
 * result and an item list. The request is kept only to log its URL.
 */
package com.dalvovex.api.core;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvovex.core.DebugLog;

public class ResponseParser<T> {


    RequestOptions<T> parser;
    RequestBuilder request;
    /**
     * Set from the request tag; setDataKey maps null back to data.
     */
    String dataKey = "data";

    public ResponseParser(RequestOptions<T> parser) {
        this.parser = parser;
    }

    public ApiResponse<T> parseResponse(String str) {

        Exception exception = null;
        int statusCode = 0;
        String message = null;
        JSONObject dataObject = null;
        JSONArray dataArray = null;
        String error = null;

        if (request != null) {
            DebugLog.debug("LIBS_API", request.getUrl(), "RESPONSE");
            DebugLog.debug("LIBS_API", str);
        } else {
            DebugLog.debug("LIBS_API", "RESPONSE", str);
        }

        ApiResponse<T> apiResponse;

        if (RequestOptions.RAW.equals(parser)) {
            apiResponse = new ApiResponse<T>(str);
            apiResponse.setStatusCode(statusCode);
        } else {
            try {
                JSONObject json = new JSONObject(str);
                statusCode = json.optInt("status");
                message = json
                        .optString("error_description");

                error = json.optString("error");

                // The message field is a fallback only for non-200 status: status 401 with message
                // Denied yields Denied, while status 200 with a message keeps the empty
                // description and can still count as success.
                if (TextUtils.isEmpty(message) && statusCode != 200) {
                    message = json.optString("message");
                }

                // optJSONObject and optJSONArray each return null unless the value has their type,
                // so at most one of the two is set.
                dataObject = json.optJSONObject(dataKey);
                dataArray = json.optJSONArray(dataKey);

            } catch (Exception e) {
                e.printStackTrace();
                // The message text comes from the static Application, and the body is also offered
                // to the HTML viewer, which opens only when DebugApi ran with debug on.
                message = ApiComponent.getApplication().getString(StringIds.api_wrapper_server_parse_failed);
                exception = e;
                DebugApi.openHtml(str);

                DebugLog.log("LIBS_API", "INVALID JSON");
            }
            apiResponse = new ApiResponse<T>(str);
            apiResponse.setStatusCode(statusCode);
            apiResponse.setErrorDescription(message);
            apiResponse.setError(error);
            apiResponse.setException(exception);
            apiResponse.setDataObject(dataObject);
            apiResponse.setDataArray(dataArray);


            if (parser != null) {
                // Both parse calls run when either payload exists, so one of them is handed null.
                if (dataObject != null || dataArray != null) {
                    apiResponse.setResult(parser.parseObject(dataObject));
                    apiResponse.setItems(parser.parseArray(dataArray));
                }
            }
        }
        return apiResponse;
    }


    public void setRequest(RequestBuilder request) {
        this.request = request;
    }

    public ResponseParser<T> setDataKey(String name) {
        dataKey = name == null ? "data" : name;
        return this;
    }
}
