/*
 * Builds the passenger REST calls: profile fetch and update, registration, password reset,
 * confirmation codes and language change. Each method sets up one request on the base service and
 * hands it a handler that forwards the outcome to the caller's listener. Profile fetch, profile
 * update and language change go through newRequest. Registration, password reset and confirmation
 * calls go through createRequest.
 */
package com.dalvovex.limopsdk.passenger;

import android.content.Context;

import com.dalvovex.limopsdk.model.UserProfile;
import com.dalvovex.limopsdk.util.DeviceInfo;

import java.util.TimeZone;

@SuppressWarnings("unused")
public class PassengerApi extends BaseApiService {

    private PassengerApi(Context application) {
        super(application);
    }

    public static PassengerApi create(Context context) {
        return new PassengerApi(context);
    }

    public void getPassengerInfo(final PassengerCallback listener) {
        newRequest("GET", "/passenger/api/v2/passengers/info")
                .path("user")
                .parser(UserProfile.PARSER)
                .execute(new GetPassengerResponseHandler(this, listener));
    }

    public void updateProfile(final UserProfile passenger, UpdatePassengerListener listener) {
        // Only the use_credits flag is sent, as "1" or "0". Even so, the whole passenger object
        // given here is handed back to the listener by the handler.
        newRequest("POST", "/passenger/api/v2/passengers/update")
                .param("use_credits", passenger.isUseCredits() ? "1" : "0")
                .parser(UserProfile.PARSER)
                .execute(new UpdatePassengerResponseHandler(this, listener, passenger));
    }

    /**
     * The password field is sent as both password and its confirmation, so the two always match. The
     * time zone comes from the device default, for example "Asia/Riyadh".
     */
    public void registerPassenger(final UserProfile passenger, String country, RegisterListener listener) {
        // getSessionStore throws when the SDK is not initialized, so registration needs init
        // first.
        DeviceInfo session = LimoTaxiSdk.getSessionStore();

        createRequest("POST", "/passenger/api/v2/passengers")
                .param("firstname", passenger.getFirstName())
                .param("lastname", passenger.getLastName())
                .param("gender", passenger.getGender())
                .param("email", passenger.getEmail())
                .param("origin", session.getPlatform())
                .param("mobile", passenger.getMobile())
                .param("password", passenger.getPassword())
                .param("password_confirmation", passenger.getPassword())
                .param("birthday", passenger.getBirthdate())
                .param("time_zone", TimeZone.getDefault().getID())
                .param("country_code", country)
                .parser(UserProfile.PARSER)
                .execute(new RegisterResponseHandler(this, listener, passenger));
    }

    public void requestPasswordReset(final String identifier, PasswordResetListener listener) {
        // String.format inserts the identifier into the path exactly as given, ahead of the fixed
        // android segment.
        createRequest("GET", String.format("/passenger/api/v2/passengers/reset-password/%s/android", identifier))
                .options(null)
                .execute(new ResetPasswordRequestHandler(this, listener));
    }

    public void sendConfirmCode(final String identifier, ConfirmCodeListener listener) {
        createRequest("GET", String.format("/passenger/api/v2/passengers/send-confirm-code/%s", identifier))
                .options(null)
                .execute(new SendConfirmCodeResponseHandler(this, listener));
    }

    public void updateLanguage(final String code, LanguageListener listener) {
        // The code becomes a path segment. The handler keeps it so the listener learns which code
        // was requested.
        newRequest("GET", String.format("/passenger/api/v2/passengers/update-lang/%s", code))
                .options(null)
                .execute(new UpdateLanguageResponseHandler(this, listener, code));
    }

    public void confirmPassenger(final String identifier, final String code, ConfirmCallback listener) {
        // The positional specifiers put identifier first and code second: identifier "5551234" and
        // code "9876" give "/passenger/api/v2/passengers/confirm/5551234/9876".
        createRequest("GET", String.format("/passenger/api/v2/passengers/confirm/%1$s/%2$s", identifier, code))
                .options(null)
                .execute(new ConfirmResponseHandler(this, listener));
    }

    public void resetPassword(final String token, final String password, final String passwordConfirmation, PasswordResetListener listener) {
        // Both password values are sent as given, with no local comparison between them.
        createRequest("POST", "/passenger/api/v2/passengers/reset-password")
                .param("token", token)
                .param("password", password)
                .param("password_confirmation", passwordConfirmation)
                .options(null)
                .execute(new ResetPasswordHandler(this, listener));
    }
}
