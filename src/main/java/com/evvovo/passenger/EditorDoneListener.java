/*
 * Keyboard action handler for the login form: the Go action starts a login attempt and is reported
 * as handled, while any other action returns false, so it is not consumed here.
 */
package com.evvovo.passenger;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    EditorDoneListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.attemptLogin();
            handled = true;
        }

        return handled;
    }
}
