/*
 * When an EditText gains focus, moves its cursor to the end of the text already in it.
 */
package com.evvovo.passenger;

import android.view.View;
import android.widget.EditText;

class EditTextFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    EditTextFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Other view types and loss of focus are ignored; for the text "abc" the selection becomes
        // position 3, after the last character.
        if ((v instanceof EditText) && hasFocus) {
            String text = ((EditText) v).getText().toString();
            ((EditText) v).setSelection(text.length());
        }
    }

}
