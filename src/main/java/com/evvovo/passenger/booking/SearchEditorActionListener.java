/*
 * Returns false for every editor action, so the field's default handling of actions such as the
 * keyboard's action key goes ahead unchanged.
 */
package com.evvovo.passenger.booking;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AddressSearchFragment fragment;

    SearchEditorActionListener(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return false;
    }
}
