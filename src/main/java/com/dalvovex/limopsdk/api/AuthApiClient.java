/*
 * Ion-based API client that stamps each request from newRequest with the access token under a
 * configurable header. It loads the token from TokenPrefs when the in-memory copy is empty.
 */
package com.dalvovex.limopsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.dalvovex.api.core.RequestBuilder;
import com.dalvovex.api.ion.IonApiClient;

/**
 * Base class for clients that use authenticated requests with access tokens.
 */
@SuppressWarnings({ "unused", "UnusedReturnValue" })
public abstract class AuthApiClient extends IonApiClient {

    // Static, so every client instance shares the token and the header name.
    public static String accessToken = "";
    public static String authHeaderName = "Authorization";

    public AuthApiClient(Context context) {
        super(context);
    }

    @Override
    public RequestBuilder newRequest(String method, String url) {
        return new TokenRequest(this, method, url)
                .addHeader(authHeaderName, getAccessToken());
    }

    // Same request type and error parsing as newRequest, but without the auth header.
    public RequestBuilder createRequest(String method, String url) {
        return new TokenRequest(this, method, url);
    }

    protected String getAccessToken(){
        // Also true after logout sets the token to null, so the next call reloads it from prefs,
        // which then hold the empty string.
        if(TextUtils.isEmpty(accessToken)) {
            accessToken = new TokenPrefs().getAccessToken();
        }
        return accessToken;
    }

    public void logout(){
        new TokenPrefs().clearAccessToken();
        accessToken = null;

    }
}
