/*
 * Dispatches clicks on the fragment's controls by view id: back closes the search, the voice
 * button starts speech recognition, clear empties the field, and a click on the field is passed to
 * the host.
 */
package com.evvovo.passenger.booking;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import com.jaaeek.passenger.R;

class SearchClickListener implements View.OnClickListener {
    final AddressSearchFragment fragment;

    SearchClickListener(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                fragment.closeSearch();
                break;
            case R.id.button_voice_search:
                // Starts only when voice search was found available, and the reply comes back in
                // onActivityResult under REQUEST_SPEECH_RECOGNIZER. If starting it throws, the
                // exception is printed and the click does nothing more.
                if (fragment.voiceSearchAvailable) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    try {
                        fragment.startActivityForResult(intent, AddressSearchFragment.REQUEST_SPEECH_RECOGNIZER);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.button_clear:
                ((EditText) fragment.rootView.findViewById(R.id.address)).setText("");
                break;
            case R.id.address:
                fragment.callback.onSearchFieldClicked();
                break;

        }
    }
}
