/*
 * Hosts an address search screen: typing in the address field requests place predictions that fill
 * the search list, while an empty field shows a second list of favourite and recent addresses
 * fetched from the location service. The fragment is the shared state for a set of small listener
 * classes in this package, which read and write its fields (loadingMore, clearOnNextSearch, the
 * scroll position, the adapter) directly. Picking an entry ends in selectLocation, which hides the
 * keyboard and hands the chosen LocationData and the search type to the host activity through
 * SearchCallback. Arguments must be set through newInstance, because onCreate throws when there
 * are none.
 */
package com.evvovo.passenger.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.ViewUtils;
import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.AddressListCallback;
import com.dalvovex.limopsdk.passenger.AutocompleteListener;
import com.dalvovex.limopsdk.passenger.RecentAddressListCallback;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.dalvovex.limopsdk.passenger.PlacesApi;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.location.CityCoordinates;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.BaseFragment;
import com.evvovo.passenger.helpers.LocationItem;
import com.evvovo.passenger.helpers.LocationItemType;
import com.evvovo.passenger.util.PrimaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Address search fragment
 */
public class AddressSearchFragment extends BaseFragment implements
        AddressListCallback, RecentAddressListCallback, AutocompleteListener {

    /**
     * Request code that onActivityResult matches to recognise the reply from the speech
     * recognizer.
     */
    protected static final int REQUEST_SPEECH_RECOGNIZER = 10000;
    protected static final String ARG_LOCATION = "loc";
    protected static final String ARGUMENT_TYPE = "type";
    protected static final String ARG_SHOW_BACK_BUTTON = "back";
    /**
     * Search centre read from the arguments in onCreate; because of the fallback there, it is not
     * null once onCreate has run.
     */
    protected LatLng location;
    /**
     * Host activity cast to SearchCallback in onAttach and cleared in onDetach; it stays null for
     * a host that does not implement the interface.
     */
    protected SearchCallback callback;
    /**
     * Adapter for the prediction list (R.id.list); setupViews creates it and displaySearchResults
     * either empties it or appends to it.
     */
    protected SearchResultsAdapter adapter;
    protected ArrayList<LocationData> locations = new ArrayList<>();
    /**
     * Chooses the field hint in setupViews (1 pickup, 2 dropoff, anything else generic) and is
     * passed back with each selection.
     */
    protected int searchType = 0;
    protected Boolean voiceSearchAvailable = false;
    String category = "places";
    /**
     * LoadMoreScrollListener requests another page only while this is true.
     */
    protected boolean hasMorePages = false;
    protected String lastQuery = "";
    PlacesApi searchService;
    private LocationService placesService;
    /**
     * Adapter and backing list for the favourites and recent list (R.id.listHistoryFavorites).
     * Both are rebuilt each time setResultsVisible(true) runs, and the two address callbacks
     * insert into resultItems and then notify this adapter.
     */
    private SearchResultsAdapter resultsAdapter;
    private ArrayList<LocationItem> resultItems;
    private boolean showBackButton;
    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
    /**
     * True while a further page of predictions is in flight. LoadMoreScrollListener sets it and
     * displaySearchResults resets it at its end, so the scroll listener never starts a second page
     * request before the first one is shown.
     */
    boolean loadingMore = false;
    private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);
    protected View.OnClickListener clickListener = new SearchClickListener(this);
    protected TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    protected TextWatcher textWatcher = new SearchTextWatcher(this);
    protected View.OnClickListener resultClickListener = new ResultClickListener(this);
    protected AtomicBoolean pendingRequest = new AtomicBoolean();

    /**
     * Shows the back button by default.
     */
    public static AddressSearchFragment newInstance(LatLng location, int searchType) {
        return newInstance(location, searchType, true);
    }

    /**
     * Stores the arguments that onCreate and setupViews read back; a null location is allowed and
     * is replaced there by the default.
     */
    public static AddressSearchFragment newInstance(LatLng location, int searchType, boolean showBackButton) {
        AddressSearchFragment fragment = new AddressSearchFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_LOCATION, location);
        args.putInt(ARGUMENT_TYPE, searchType);
        args.putBoolean(ARG_SHOW_BACK_BUTTON, showBackButton);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * First visible row and its pixel offset, captured before the adapter is reset so the list
     * stays where the user was; SearchTextWatcher zeroes both for each new query.
     */
    int scrollPosition = 0;
    int scrollOffset = 0;

    /**
     * The offset is the top of the first child view, which is negative when that row is partly
     * scrolled off; an empty list gives 0.
     */
    private void saveScrollPosition(ListView list) {
        scrollPosition = list.getFirstVisiblePosition();
        View v = list.getChildAt(0);
        scrollOffset = (v == null) ? 0 : v.getTop();
    }

    /**
     * Results arrive later, in onPredictions on this fragment.
     */
    void searchAddress(String query) {
        searchService.getPredictions(query, this);
    }

    /**
     * With visible true, a fresh empty list and adapter are put on the favourites view before the
     * two service requests, so that their callbacks fill this new list. Hiding only sets the view
     * to GONE and leaves its data in place.
     */
    void setResultsVisible(boolean visible) {
        if (visible) {
            ((BaseActivity) getActivity()).showBusy();
            ((BaseActivity) getActivity()).showBusy();
            rootView.findViewById(R.id.tvNoResults).setVisibility(View.GONE);
            ListView list = (ListView) rootView.findViewById(R.id.listHistoryFavorites);
            resultItems = new ArrayList<>();
            for (LocationItem item : resultItems) {
                Log.d("adapter", item.type.toString());
            }
            Log.d("adapter", "-----------");
            resultsAdapter = new SearchResultsAdapter(context, resultItems, resultClickListener);
            list.setAdapter(resultsAdapter);
            list.setOnItemClickListener(itemClickListener);
            list.setVisibility(View.VISIBLE);
            // Favourites arrive in onAddressList and recent addresses in onDestinationList, in
            // either order; favourites are inserted at the front so that they stay above the
            // history block.
            placesService.getFavorites((AddressListCallback) this);
            placesService.getRecent((RecentAddressListCallback) this);
        } else {
            rootView.findViewById(R.id.listHistoryFavorites).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the address field's window token, so the view must already exist.
     */
    protected void hideKeyboard() {
        final View search = rootView.findViewById(R.id.address);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * The fragment must be attached to a SearchCallback host, or callback is null here.
     */
    protected void closeSearch() {
        hideKeyboard();
        callback.onCloseRequested();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_search_address;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the recognizer is used. The first, top-ranked transcription
        // replaces the field text, which fires SearchTextWatcher and so starts a search.
        if (requestCode == REQUEST_SPEECH_RECOGNIZER && resultCode == Activity.RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            PrimaLog.debug("size: " + thingsYouSaid.size());
            if (thingsYouSaid.size() > 0) {
                PrimaLog.debug("1st: " + thingsYouSaid.get(0));
                ((EditText) rootView.findViewById(R.id.address)).setText(thingsYouSaid.get(0));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof SearchCallback)
            callback = (SearchCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services are bound to the host activity and are created before the arguments are
        // checked.
        searchService = PlacesApi.create(getActivity());
        placesService = LocationService.create(getActivity());

        Bundle args = getArguments();
        if (args == null)
            throw new IllegalArgumentException("Arguments not passed");

        searchType = args.getInt(ARGUMENT_TYPE);
        location = args.getParcelable(ARG_LOCATION);
        if (location == null) {
            // fall back to the default location
            location = CityCoordinates.getJeddahLocation();
        }

        // Voice search counts as available when at least one activity resolves the speech
        // recognition intent; the flag controls the voice button's visibility in setupViews and
        // whether SearchClickListener starts the recognizer.
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        voiceSearchAvailable = activities.size() != 0;
        voiceSearchAvailable = false;
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes listener so it only executed once
                ViewUtils.removeOnGlobalLayoutListener(view, this);
            }
        });
    }

    /**
     * Single exit point for a chosen address: it hides the keyboard and reports the search type
     * together with the location.
     */
    protected void selectLocation(LocationData loc) {
        hideKeyboard();
        callback.onLocationSelected(searchType, loc);
    }

    /**
     * SearchTextWatcher sets this for each new query, so the next batch of predictions replaces
     * the list instead of being appended, even if a page load was in progress.
     */
    boolean clearOnNextSearch = true;

    /**
     * Replaces the list for a new query, or appends a page when loadingMore is set; a null batch
     * counts as empty. Example: with loadingMore true and clearOnNextSearch false, 10 shown rows
     * plus 5 new ones give 15 rows, and the no-results label stays hidden.
     */
    public
    void displaySearchResults(ArrayList<LocationData> loc) {
        if (loc == null)
            loc = new ArrayList<>();

        if (locations == null)
            locations = new ArrayList<>();

        // don't reset the list if we are trying to load more and not a new query
        if (!loadingMore || clearOnNextSearch) {
            locations.clear();
            adapter.clear();
        }

        clearOnNextSearch = false;
        ListView listView = (ListView) rootView.findViewById(R.id.list);

        // The existing adapter is reused so that appending keeps the earlier pages; items are
        // added one at a time.
        if (adapter == null) {
            adapter = new SearchResultsAdapter(getActivity(), LocationItem.fromLocations(loc, LocationItemType.SearchItem), resultClickListener);
        } else {
            ArrayList<LocationItem> items = LocationItem.fromLocations(loc, LocationItemType.SearchItem);
            for (int i = 0; i < items.size(); i++) {
                adapter.add(items.get(i));
            }
        }

        // The position is captured before setAdapter, which moves the list back to the top, and is
        // restored right after it.
        saveScrollPosition(listView);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(scrollPosition, scrollOffset);

        ViewUtils.setVisibility(rootView, R.id.linLoading, View.GONE);
        // The no-results label shows only when the whole list is empty, not when a later page is.
        rootView.findViewById(R.id.tvNoResults).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);

        // Cleared last, so the scroll listener can ask for the next page only after this one is on
        // screen.
        loadingMore = false;
    }

    @Override
    public void onAddressList(ArrayList<LocationData> locations, ApiResponse<LocationData> apiResponse) {
        // Replies that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null || !isAdded())
            return;

        ((BaseActivity) getActivity()).hideBusy();

        // A failure shows the server's message. A success with no favourites adds nothing, not
        // even the label.
        if (!apiResponse.isSuccess()) {
            ((BaseActivity) getActivity()).showErrorMessage(apiResponse.getErrorMessage());

        } else {
            ArrayList<LocationItem> list = LocationItem.fromLocations(locations, LocationItemType.FavoritesItem);
            if (list.size() > 0) {
                list.add(0, new LocationItem(LocationItemType.FavoritesLabel));
                // Inserted at indices 0 to n so that the favourites label and items come before
                // any history rows already present. Example: with [HistoryLabel, H1] present,
                // favourites [F1] give [FavoritesLabel, F1, HistoryLabel, H1].
                int i = 0;
                for (LocationItem loc : list) {
                    resultItems.add(i, loc);
                    i++;
                }

                resultsAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setBackVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.linBack).setVisibility(visibility);
    }

    /**
     * Runs once rootView exists. It wires every listener, sets the hint for the search type, and
     * ends by showing the favourites and recent list because the field starts empty.
     */
    @Override
    protected void setupViews() {
        EditText search = ((EditText) rootView.findViewById(R.id.address));
        search.setOnClickListener(clickListener);

        // Reads the arguments again; onCreate has already rejected a missing bundle.
        showBackButton = getArguments().getBoolean(ARG_SHOW_BACK_BUTTON);
        View back = rootView.findViewById(R.id.linBack);
        back.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        back.findViewById(R.id.imgBack).setOnClickListener(clickListener);

        int hint = R.string.address_search_generic_hint;
        switch (searchType) {
            case 1:
                hint = R.string.address_search_pickup_hint;
                break;
            case 2:
                hint = R.string.address_search_dropoff_hint;
                break;
        }
        search.setHint(hint);
        search.setOnEditorActionListener(editorActionListener);

        search.addTextChangedListener(textWatcher);

        ViewUtils.setVisibility(rootView, R.id.button_voice_search, voiceSearchAvailable ? View.VISIBLE : View.GONE);

        // The null check allows a layout that lacks either button.
        int[] clickViews = {R.id.button_voice_search, R.id.button_clear};
        for (int id : clickViews) {
            View v = rootView.findViewById(id);
            if (v != null)
                v.setOnClickListener(clickListener);
        }

        // The clear button starts hidden; SearchTextWatcher shows it when text appears and hides
        // it when the text is gone.
        ViewUtils.setVisibility(rootView, R.id.button_clear, View.GONE);

        ListView listView = (ListView) rootView.findViewById(R.id.list);
        // set the soft input mode when the list is touched
        listView.setOnTouchListener(new SoftInputTouchListener(this));

        listView.setOnScrollListener(scrollListener);

        listView.setOnItemClickListener(itemClickListener);

        // Built from the current locations list.
        adapter = new SearchResultsAdapter(context, LocationItem.fromLocations(locations, LocationItemType.SearchItem), resultClickListener);
        listView.setAdapter(adapter);

        setResultsVisible(true);
    }

    /**
     * Recent addresses are appended after any favourites already present, under a history label;
     * an empty reply adds nothing.
     */
    @Override
    public void onDestinationList(ArrayList<LocationData> locations, ApiResponse<LocationData> apiResponse) {
        if (getActivity() == null || !isAdded())
            return;

        ((BaseActivity) getActivity()).hideBusy();

        ArrayList<LocationItem> list = LocationItem.fromLocations(locations, LocationItemType.HistoryItem);
        if (list.size() > 0) {
            list.add(0, new LocationItem(LocationItemType.HistoryLabel));

            for (LocationItem loc : list) {
                resultItems.add(loc);
            }

            resultsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPredictions(ArrayList<LocationData> predictions, ApiResponse<LocationData> apiResponse) {
        if (getActivity() == null || !isAdded())
            return;


        // A CancellationException marks a request that was cancelled and is ignored without a
        // message; any other failure shows the error message.
        if (!apiResponse.isSuccess()) {
            if (!(apiResponse.getException() instanceof CancellationException))
                ((BaseActivity) getActivity()).showErrorMessage(apiResponse.getErrorMessage());
        } else {
            displaySearchResults(predictions);
        }
    }

    @Override
    protected Boolean showsActionBar() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host once detached; onAttach sets it again.
        callback = null;
    }
}
