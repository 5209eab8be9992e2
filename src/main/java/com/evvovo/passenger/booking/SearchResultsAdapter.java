/*
 * Renders LocationItem rows for both search lists. The favourites, history and loading-more
 * headers use a label layout, and favourite, history and prediction entries use an address layout.
 * getItemViewType maps the six item types to ids 0 to 5, matching getViewTypeCount, so the list
 * keeps a separate recycling pool for each kind. Address rows store their adapter position as a
 * view tag, which ResultClickListener reads back.
 */
package com.evvovo.passenger.booking;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.ViewUtils;
import com.dalvovex.limopsdk.model.LocationData;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.helpers.LocationItem;
import com.evvovo.passenger.helpers.LocationItemType;

import java.util.ArrayList;

public class SearchResultsAdapter extends ArrayAdapter<LocationItem> {

    View.OnClickListener clickListener;
    ArrayList<LocationItem> items;
    protected Context context;
    /**
     * Becomes true the first time a MoreLabel row is rendered and then stays true.
     */
    boolean moreLabelShown = false;

    public SearchResultsAdapter(Context context, ArrayList<LocationItem> items, View.OnClickListener clickListener) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * Any type not listed also maps to 5, the MoreLabel id, so the result stays within 0 to 5 as
     * getViewTypeCount requires.
     */
    @Override
    public int getItemViewType(int position) {

        // Get the data item for this position
        LocationItem item = getItem(position);

        if (item.type == LocationItemType.FavoritesLabel)
            return 0;

        if (item.type == LocationItemType.HistoryLabel)
            return 1;

        if (item.type == LocationItemType.FavoritesItem)
            return 2;

        if (item.type == LocationItemType.HistoryItem)
            return 3;

        if (item.type == LocationItemType.SearchItem)
            return 4;

        if (item.type == LocationItemType.MoreLabel)
            return 5;

        return 5;
    }

    /**
     * convertView is never reused; each call inflates a new row from the item's type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LocationItem locationItem = items.get(position);
        LocationData loc = locationItem.location;
        View view = null;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (locationItem.type) {
            case FavoritesLabel:
            case MoreLabel:
            case HistoryLabel:
                view = inflater.inflate(R.layout.item_location_label, parent, false);

                TextView label = (TextView) view.findViewById(R.id.tvLabel);
                ImageView icon = (ImageView) view.findViewById(R.id.vIcon);

                // Resource 0 leaves the icon empty, and the loading-more label keeps it because it
                // sets no image.
                int resource = 0;

                if (locationItem.type == LocationItemType.HistoryLabel) {
                    label.setText(R.string.prev_search);
                    resource = R.drawable.search_history;

                } else if (locationItem.type == LocationItemType.MoreLabel) {
                    moreLabelShown = true;
                    label.setText(R.string.loading_more);
                } else if (locationItem.type == LocationItemType.FavoritesLabel) {
                    label.setText(R.string.favorites);
                    resource = R.drawable.fav_loc;
                }

                icon.setImageResource(resource);
                break;
            case FavoritesItem:
            case HistoryItem:
            case SearchItem:
                view = inflater.inflate(R.layout.item_search_address, parent, false);

                // A row with a place id hides the name line and shows only the display text; any
                // other row shows its name above the address.
                if (loc.getPlaceId() != null)
                    ViewUtils.setVisibility(view, R.id.item_name, View.GONE);
                else {
                    ViewUtils.setText(view, R.id.item_name, loc.getName());
                    ViewUtils.setVisibility(view, R.id.item_name, View.VISIBLE);
                }

                ViewUtils.setText(view, R.id.item_address, loc.getDisplayText());

                // The position tag lets ResultClickListener map the row back to an index in the
                // fragment's location list.
                view.setTag(R.id.tag_key_position, position);
                break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
