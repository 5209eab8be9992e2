/*
 * Shows a list of places of one type chosen by the caller, loads them from the location service
 * and hands the picked place back as the activity result. onCreate reads the type from the "type"
 * extra, sets the title and the filter hint for it, shows the busy indicator and asks the service
 * for that type through a matching listener; showPlaces then hides the indicator and binds the
 * list. The filter watcher, the status handler and the back/search click listener each hold this
 * activity. Choosing a row returns it under "data" with RESULT_OK, while any menu item returns
 * RESULT_CANCELED.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;

import java.util.ArrayList;

/**
 * Activity to show places of interest, categorized/filtered by type.
 */
public class PlacesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Place type codes that callers pass in the "type" extra; any other value gets the shopping
	 * title and hint.
	 */
	public static final int TYPE_AIRPORT    = 0;
	public static final int TYPE_HOSPITAL   = 1;
	public static final int TYPE_SHOPPING   = 2;
	public static final int TYPE_RESTAURANT = 3;
	public static final int TYPE_HOTEL      = 4;
	
	/** Type of places to show */
	int placeType = TYPE_SHOPPING;
	
	/** Provider of places */
	private LocationService placesProvider;
	
	/* UI */
	ListView listView;
	PlacesAdapter adapter;
	ArrayList<LocationData> places;
	
	/** Navigation callback */
	View.OnClickListener clickListener = new PlacesBackClickListener(this);
	
	/** Status handler */
	Handler handler = new PlacesHandler(this);
	
	/** Filter pending status */
	boolean pendingFilter = false;
	
	/** Filter editor watcher */
	TextWatcher filterWatcher = new PlacesSearchWatcher(this);
	
	/** Suppressed default title activation */
	@Override
	public boolean usesCustomTitle() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_places);
		
		// server interaction
		placesProvider = LocationService.create(this);
		
		// get parameters
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// Without extras, or without the key, the type stays shopping.
			placeType = data.getInt("type", TYPE_SHOPPING);
		}
		
		// Title and hint are set before loading starts, so the header is already right while the
		// busy indicator shows.
		this.updateTitle();
		this.updateFilterHint();
		
		// Back/search navigation
		this.findViewById(R.id.imgBack).setOnClickListener(clickListener);
		this.findViewById(R.id.imgSearch).setOnClickListener(clickListener);
		
		// configure list view
		listView = (ListView) this.findViewById(R.id.lstPlaces);
		listView.setOnItemClickListener(this);
		
		// load data
		showBusy();
		// Each type has its own listener class; a type outside 0 to 4 matches no case, so no
		// request is sent.
		switch (placeType) {
			case TYPE_AIRPORT:    placesProvider.getAirports(new AirportPlacesListener(this)); break;
			case TYPE_HOSPITAL:   placesProvider.getHospitals(new HospitalPlacesListener(this)); break;
			case TYPE_SHOPPING:   placesProvider.getShoppings(new ShoppingPlacesListener(this)); break;
			case TYPE_RESTAURANT: placesProvider.getRestaurants(new RestaurantPlacesListener(this)); break;
			case TYPE_HOTEL:      placesProvider.getHotels(new HotelPlacesListener(this)); break;
		}
		
		((EditText) this.findViewById(R.id.txtPlacesFilter)).addTextChangedListener(filterWatcher);
		
		this.hideKeyboard();
		
		// Message 0 reaches the status handler 200 ms after creation.
		this.handler.sendEmptyMessageDelayed(0, 200);
		
	}
	
	@Override
	protected void setupActionBar(ViewGroup parent) {
		LayoutInflater.from(this).inflate(R.layout.ab_placse, parent, true);
	}
	
	/**
	 * Load data to the list view.
	 */
	void showPlaces(ArrayList<LocationData> places) {
		hideBusy();
		// The list is kept in places as well as in the new adapter; each call builds a fresh
		// adapter and replaces the one on the list view.
		this.places = places;
		adapter = new PlacesAdapter(this, this, places);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Update filter edit text hint depending on place type
	 */
	private void updateFilterHint() {
		EditText edtFilter = (EditText) this.findViewById(R.id.txtPlacesFilter);
		switch (placeType) {
			case TYPE_AIRPORT:    edtFilter.setHint(R.string.str_search_in_airports); break;
			case TYPE_HOSPITAL:   edtFilter.setHint(R.string.str_search_in_hospitals); break;
			// default only catches values that no case names, so shopping (2) and unknown types
			// share the shopping hint.
			default:              edtFilter.setHint(R.string.str_search_in_shopping); break;
			case TYPE_RESTAURANT: edtFilter.setHint(R.string.str_search_in_restaurants); break;
			case TYPE_HOTEL:      edtFilter.setHint(R.string.str_search_in_hotels); break;
		}		
	}
	
	/**
	 * Update page title depending on place type.
	 */
	private void updateTitle() {
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		switch (placeType) {
			case TYPE_AIRPORT:    tvTitle.setText(R.string.str_airports); break;
			case TYPE_HOSPITAL:   tvTitle.setText(R.string.str_hospitals); break;
			// As with the hint, shopping and any unknown type fall to default.
			default:              tvTitle.setText(R.string.str_shopping); break;
			case TYPE_RESTAURANT: tvTitle.setText(R.string.str_restaurants); break;
			case TYPE_HOTEL:      tvTitle.setText(R.string.str_hotels); break;
		}
	}
	
	/**
	 * Hide soft keyboard if shown.
	 */
	final void hideKeyboard() {
		
		// Any exception from the focus lookup or the input service is swallowed, and the keyboard
		// stays as it was.
		try {
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
				keyboard.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception ex) {
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The cast needs the adapter's items to implement Parcelable so they can travel in the
		// result intent; the caller reads them from the "data" extra.
		Parcelable data = (Parcelable) adapter.getItem(position);
		intent.putExtra("data", data);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, the home/up button included, cancels the pick.
		this.setResult(RESULT_CANCELED);
		this.finish();
		return true;
	}
	
}
