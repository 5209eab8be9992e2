/*
 * Shows each saved location as a row with an optional name, an address, and delete and update
 * buttons. Clicks on either button go to the owning FavoritesFragment, with the location stored as
 * the button's tag. Rows are read from the fragment's favorites list rather than from the
 * adapter's own items. The fragment builds the adapter from that same list, so both views of the
 * data stay equal.
 */
package com.evvovo.passenger.booking;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalvovex.limopsdk.model.LocationData;
import com.jaaeek.passenger.R;
import com.common.ui.ViewUtils;

import java.util.ArrayList;

public class FavoritesAdapter extends ArrayAdapter<LocationData>
{
    final FavoritesFragment fragment;

    protected Context context;

    public FavoritesAdapter( FavoritesFragment fragment, Activity activity, ArrayList<LocationData> favorites )
    {
        super( activity,  0, favorites );
        this.fragment = fragment;
        this.context = activity;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        // This matches getItem(position) only while the fragment's favorites field is the list
        // given to the constructor.
        LocationData location = fragment.favorites.get( position );

        // A new row view is inflated on every call; convertView is not reused
        final LayoutInflater inflater = ( LayoutInflater ) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        convertView = inflater.inflate( R.layout.item_user_favorites_address, parent, false );

        // Populate the data into the template view using the data object
        if ( location.getPlaceId() != null )
        {
            ViewUtils.setVisibility( convertView, R.id.item_name, View.GONE );
        }
        else
        {
            ViewUtils.setText( convertView, R.id.item_name, location.getName() );
            ViewUtils.setVisibility( convertView, R.id.item_name, View.VISIBLE );
        }

        ViewUtils.setText(convertView, R.id.item_address, location.getDisplayText() );
        final View deleteButton = convertView.findViewById( R.id.btnDelete );

        // The location travels on the tag, so the fragment's onClick knows which entry to delete
        // or edit without needing a row position.
        deleteButton.setTag( location );
        deleteButton.setOnClickListener( fragment );

        final View updateButton = convertView.findViewById( R.id.btnUpdate );

        updateButton.setTag( location );
        updateButton.setOnClickListener( fragment );

        // Return the completed view to render on screen
        return convertView;
    }

    @Override
    public void unregisterDataSetObserver( DataSetObserver observer )
    {
        // Android's DataSetObservable throws IllegalArgumentException for a null observer, so a
        // null one is dropped here.
        if ( observer != null )
        {
            super.unregisterDataSetObserver( observer );
        }
    }
}
