/*
 * Callback for the verification dialog: verified credentials, or a cancel.
 */
package com.evvovo.passenger.dialogs;

public interface VerificationListener {
    void onVerified(String mobile, String password);

    void onVerificationCancelled(VerificationCodeDialog dialog);
}
