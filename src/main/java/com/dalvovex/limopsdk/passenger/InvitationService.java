/*
 * Sends invitations to either the guest-invite or the invite endpoint. Both public methods share
 * sendInvitations, which parses the caller's JSON array text, puts it back into a multipart
 * "invitations[]" field, and enqueues the request with InvitationRequest handling the reply.
 */
package com.dalvovex.limopsdk.passenger;

import android.content.Context;

import com.dalvovex.api.core.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;

public class InvitationService extends BaseApiService {

    private InvitationService(Context context) {
        super(context);
    }

    public static InvitationService create(Context context) {
        return new InvitationService(context);
    }

    private void sendInvitations(String url, String invitationsJson, InvitationCallback callback) {
        RequestBuilder builder = newRequest("POST", url);
        JSONArray guests = null;
        try {
            // Parsing first rejects text that is not a JSON array. In that case the exception is
            // printed and the request is still sent, without the field.
            guests = new JSONArray(invitationsJson);
            // toString rewrites the array in compact form, so "[1, 2]" is sent as "[1,2]".
            builder.addMultipartParam("invitations[]", guests.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.build(null).enqueueCallback(new InvitationRequest(this, callback));
    }

    /**
     * Uses the guest-invite endpoint; invite differs only in its path.
     */
    public void inviteGuest(String guestsJson, InvitationCallback callback) {
        sendInvitations("/passenger/api/v2/invitations/guest-invite", guestsJson, callback);
    }

    public void invite(String guestsJson, InvitationCallback callback) {
        sendInvitations("/passenger/api/v2/invitations/invite", guestsJson, callback);
    }

}
