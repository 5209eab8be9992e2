/*
 * Handles the password-login reply. On success it reads the access token, refresh token and
 * expiry, saves them with TokenPrefs and sets the shared access token, then notifies the
 * TokenListener in every case.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;
import com.dalvovex.limopsdk.api.TokenPrefs;
import com.dalvovex.limopsdk.util.JsonUtils;

import org.json.JSONObject;

class LoginResponseRequest extends ConnectionErrorCallback<Object> {
    final LoginService service;
    final TokenListener listener;

    LoginResponseRequest(LoginService service, TokenListener listener) {
        super(service);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        // These null and -1 values are what the listener receives when the login fails.
        String accessToken = null;
        String refreshToken = null;
        long expiresAt = -1;
        if (response.checkSuccess(true)) {
            JSONObject json = response.getJson();
            accessToken = JsonUtils.optString(json, "access_token");
            refreshToken = JsonUtils.optString(json, "refresh_token");
            // expires_in is in seconds; the expiry is kept in epoch milliseconds, as in
            // refreshToken.
            int expiresInSeconds = JsonUtils.optInteger(json, "expires_in", 1362165760);
            // For example, expires_in 3600 gives now plus 3,600,000 ms. The 1000L factor keeps
            // large values such as the default from overflowing int.
            expiresAt = System.currentTimeMillis() + expiresInSeconds * 1000L;
            TokenPrefs tokenPrefs = new TokenPrefs();
            tokenPrefs.saveTokens(accessToken, refreshToken, expiresAt);
            // This writes the static field that BaseApiService.refreshToken also sets, so every
            // service sees the new token.
            service.accessToken = accessToken;
        }
        if (listener != null) {
            listener.onTokens(accessToken, refreshToken, expiresAt, response);
        }
    }

}
