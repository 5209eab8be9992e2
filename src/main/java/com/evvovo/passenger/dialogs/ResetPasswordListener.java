/*
 * Callback receiving the confirmation code and the new password, entered twice.
 */
package com.evvovo.passenger.dialogs;

public interface ResetPasswordListener {
    void onResetPassword(String code, String password, String confirmPassword);
}
