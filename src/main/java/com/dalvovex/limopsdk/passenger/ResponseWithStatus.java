/*
 * Extends ApiResponse with the Places status and the next page token read from a reply. The
 * parsers call setStatus and parseNextPageToken on the parsed JSON, then branch on getStatus.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

import org.json.JSONObject;

class ResponseWithStatus<T> extends ApiResponse<T> {
    private PlacesStatus status;
    private String nextPageToken = "";

    public ResponseWithStatus(String json) {
        super(json);
    }

    void parseNextPageToken(JSONObject json) {
        nextPageToken = "";
        // optString returns an empty string when the reply has no token.
        nextPageToken = json.optString("next_page_token");
    }

    void setStatus(String value) {
        // Only exact upper-case names match. Any other value, including an empty string, leaves
        // the status unchanged, and it is null on a fresh response.
        if (value.equals(PlacesStatus.OK.toString())) {
            status = PlacesStatus.OK;

        } else if (value.equals(PlacesStatus.INVALID_REQUEST.toString())) {
            status = PlacesStatus.INVALID_REQUEST;

        } else if (value.equals(PlacesStatus.OVER_QUERY_LIMIT.toString())) {
            status = PlacesStatus.OVER_QUERY_LIMIT;

        } else if (value.equals(PlacesStatus.ZERO_RESULTS.toString())) {
            status = PlacesStatus.ZERO_RESULTS;

        } else if (value.equals(PlacesStatus.REQUEST_DENIED.toString())) {
            status = PlacesStatus.REQUEST_DENIED;
        }
    }

    PlacesStatus getStatus() {
        return status;
    }
}
