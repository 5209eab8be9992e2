package com.evvovo.passenger;

/**
 * Checks shared by the app's screens.
 */
public final class Utils {

    /**
     * The register form's rule for a mobile number typed after the country code: 2 to 20
     * characters.
     */
    static boolean isValidMobile(String number) {
        return number.length() >= 2 && number.length() <= 20;
    }
}
