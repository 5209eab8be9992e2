/*
 * Drives the search on every text change. A change in the text switches between the favourites
 * list, shown for an empty field, and the prediction list. Once the street words are removed, any
 * query that is not empty starts a new prediction request.
 */
package com.evvovo.passenger.booking;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.common.ui.ViewUtils;
import com.jaaeek.passenger.R;

class SearchTextWatcher implements TextWatcher {
    public String lastText;
    final AddressSearchFragment fragment;

    SearchTextWatcher(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The text before the edit, which onTextChanged compares with the new text to tell real
        // changes from edits that leave it the same.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("list", "edit text");

        String query = ((EditText) fragment.rootView.findViewById(R.id.address)).getText().toString();

        fragment.rootView.findViewById(R.id.tvNoResults).setVisibility(View.GONE);

        // The favourites list is shown only while the field is empty.
        if (!lastText.equals(query)) {
            fragment.setResultsVisible(query.length() < 1);
        }

        // A new query starts the prediction list at the top.
        fragment.scrollOffset = 0;
        fragment.scrollPosition = 0;
        // remove the street words from the query before searching
        query = query.replace(fragment.getString(R.string.the_street), "");
        query = query.replace(fragment.getString(R.string.street), "");
        query = query.trim();

        // only search when something is left of the query
        if (query.length() > 0) {
            // Marks the coming results as a fresh list and not another page.
            fragment.clearOnNextSearch = true;
            fragment.searchAddress(query);
            ViewUtils.setVisibility(fragment.rootView, R.id.linLoading, View.VISIBLE);
            ViewUtils.setVisibility(fragment.rootView, R.id.button_clear, View.VISIBLE);
        } else {
            // Nothing is left to search, for example when the text held only the removed street
            // words, so the predictions are cleared and the loading and clear indicators are
            // hidden.
            fragment.adapter.clear();
            fragment.adapter.notifyDataSetChanged();
            ViewUtils.setVisibility(fragment.rootView, R.id.linLoading, View.GONE);
            ViewUtils.setVisibility(fragment.rootView, R.id.button_clear, View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
