/*
 * Requests the next page of predictions when the list is scrolled near its end, with the
 * fragment's loadingMore and hasMorePages flags as the guard, so only one page request runs at a
 * time.
 */
package com.evvovo.passenger.booking;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.common.ui.ViewUtils;
import com.jaaeek.passenger.R;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final AddressSearchFragment fragment;

    LoadMoreScrollListener(AddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // There is nothing to page when the list is empty or the search field is blank.
        if (totalItemCount == 0)
            return;

        EditText search = ((EditText) fragment.rootView.findViewById(R.id.address));
        if (search.getText().toString().length() == 0)
            return;

        // Near the end means the last visible row reaches the second-to-last item. Example: with
        // 20 items, first visible 12 and 7 visible, 19 >= 19, so loading starts.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 1;

        if (loadMore && !fragment.loadingMore && fragment.hasMorePages) {
            ViewUtils.setVisibility(fragment.rootView, R.id.linLoading, View.VISIBLE);
            // Set before the request so that further scroll callbacks do not start another one;
            // displaySearchResults clears it.
            fragment.loadingMore = true;
            Log.d("list", "loading more");
            fragment.searchAddress(search.getText().toString());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
