/*
 * Lists the user's saved locations in a swipe list. They are loaded through LocationService when
 * the views are set up, and again when an edit returns OK. Delete calls removeAddress with the
 * row's location and, on success, drops it from the list the adapter shares. Update opens
 * EditPlaceActivity under request code 0. Load and delete requests show the host's busy indicator,
 * and each callback hides it only while the fragment is attached. The list and adapter exist only
 * after a non-empty address list arrives.
 */
package com.evvovo.passenger.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.AddressListCallback;
import com.dalvovex.limopsdk.passenger.AddressRemovedCallback;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.EditPlaceActivity;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.BaseListFragment;
import com.evvovo.passenger.util.Toaster;

import java.util.ArrayList;

public class FavoritesFragment extends BaseListFragment implements View.OnClickListener, AddressRemovedCallback, AddressListCallback
{
    private FavoritesAdapter adapter;
    private View emptyView;


    private SwipeListView favoritesList;

    /**
     * Null until onAddressList gets a non-empty result; the adapter reads its rows from this same
     * list.
     */
    ArrayList<LocationData> favorites;

    /**
     * Obtained once in onCreate; every load and delete request goes through it.
     */
    LocationService favoritesManager;

    public FavoritesFragment()
    {
    }

    public static FavoritesFragment newInstance()
    {
        return new FavoritesFragment();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.frg_user_favorites_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Request code 0 is the edit launch from onClick; only an OK result reloads the list.
            case 0:
                if (resultCode == Activity.RESULT_OK)
                {
                    favoritesManager.getFavorites(this);
                }
                break;
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        favoritesManager = LocationService.getInstance(getActivity());
    }


    @Override
    public void onLocation(LocationData location, ApiResponse apiResponse) {
        // On failure the error message is toasted and the list is left unchanged.
        if ( !apiResponse.isSuccess() )
        {
            if ( getActivity() != null )
            {
                ( ( BaseActivity ) getActivity() ).hideBusy();
                Toaster.showToast( apiResponse.getErrorMessage() );
            }
        }
        else
        {
            if ( getActivity() != null )
            {
                ( ( BaseActivity ) getActivity() ).hideBusy();
                // ArrayList.remove uses equals, so the returned location must equal an entry for
                // its row to disappear; the adapter shares this list, so a refresh is enough.
                favorites.remove(location);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAddressList(ArrayList<LocationData> addresses, ApiResponse<LocationData> apiResponse)
    {
        // As in onLocation, the busy indicator is skipped when the fragment is detached.
        if ( getActivity() != null )
            ( ( BaseActivity ) getActivity() ).hideBusy();
        // A null or empty result only shows the empty view; any adapter and rows set by an earlier
        // result are kept.
        if ( addresses == null || addresses.size() == 0 )
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            favorites = addresses;
            // A new adapter is built for every non-empty result; activity comes from the base
            // class.
            adapter = new FavoritesAdapter( FavoritesFragment.this, activity, favorites );
            favoritesList.setAdapter( adapter );
        }
    }

    @Override
    protected void onInitViews()
    {
        this.emptyView = rootView.findViewById( R.id.imgEmpty );

        this.favoritesList = ( SwipeListView ) rootView.findViewById( R.id.lvFavorites );

        // The views are looked up before the request, so the callback can use emptyView and
        // favoritesList.
        this.favoritesManager.getFavorites(this);

        ( ( BaseActivity ) getActivity() ).showBusy();

        super.onInitViews();
    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() )
        {
            case R.id.btnDelete:
                final LocationData location = ( LocationData ) view.getTag();
                (( BaseActivity)getActivity()).showBusy();
                // The result arrives in onLocation, which hides the busy indicator.
                this.favoritesManager.removeAddress(location, this);
                break;

            case R.id.btnUpdate:
                final LocationData passLocation = ( LocationData ) view.getTag();
                // The result returns to onActivityResult under request code 0.
                final Intent intent = new Intent( context, EditPlaceActivity.class );
                intent.putExtra( "Location", (Parcelable) passLocation);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Any exception from closing open swipe rows is swallowed, so tearing down the view cannot
        // fail on it.
        try
        {
            this.favoritesList.closeOpenedItems();
        }
        catch ( Exception exc )
        {
        }
    }
}
