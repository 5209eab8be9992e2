/*
 * Logs a passenger in with the password_mobile grant. login posts the device's client id and
 * secret, the passengerapi scope and the user's credentials as body parameters to the token
 * endpoint, and LoginResponseRequest stores the tokens it receives.
 */
package com.dalvovex.limopsdk.passenger;

import android.content.Context;

import com.dalvovex.api.core.RequestBuilder;
import com.dalvovex.limopsdk.util.DeviceInfo;

public class LoginService extends BaseApiService {

    private LoginService(Context context) {
        super(context);
    }

    public static LoginService create(Context context) {
        return new LoginService(context);
    }

    public void login(String username, String password, final TokenListener listener) {
        RequestBuilder builder = newRequest("POST", "/oauth/access_token");
        DeviceInfo sessionStore = LimoTaxiSdk.getSessionStore();
        builder.addBodyParam("grant_type", "password_mobile");
        builder.addBodyParam("client_id", sessionStore.getDeviceId());
        builder.addBodyParam("client_secret", sessionStore.getDeviceSecret());
        builder.addBodyParam("scope", "passengerapi");

        builder.addBodyParam("username", username);
        builder.addBodyParam("password", password);

        // Enqueued asynchronously, so login returns before any result; unlike the static
        // refreshToken, it does not block the caller.
        builder.build(null).enqueueCallback(new LoginResponseRequest(this, listener));
    }

}
