/*
 * Reads the "count" field of a successful invitation response and reports it, with the response,
 * to an InvitationCallback.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

import org.json.JSONObject;

class InvitationRequest extends ConnectionErrorCallback<Object> {
    final InvitationService service;
    final InvitationCallback listener;

    InvitationRequest(InvitationService service, InvitationCallback listener) {
        super(service);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        // -1 marks failure. A successful response without "count" reports 0, so the two cases stay
        // distinct.
        int count = -1;
        if (response.isSuccess()) {
            JSONObject json = response.getJson();
            count = json.optInt("count", 0);
        }
        if (listener != null) {
            listener.onInvitationsSent(count, response);
        }
    }

}
