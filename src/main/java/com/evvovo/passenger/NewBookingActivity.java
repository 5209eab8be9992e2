/*
 * Lets the passenger pick a point on a map, as the pickup of a new booking or, with
 * "chooseDestinationFromMap", as a destination returned to the caller. The map fragment is added
 * in onCreate and set up in onMapReady. A tap on the center marker, the footer's Book action or a
 * search result (request 1612) leads to selectLocation, and then to useAddress and
 * completeBooking. completeBooking passes the booking state to the drop-off or confirmation screen
 * (request 1613, whose success also finishes this screen), or in for-result mode returns the state
 * to the caller. The booking object is shared by these steps and is written to and read back from
 * instance state.
 */
package com.evvovo.passenger;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ui.ViewUtils;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.GeofenceService;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.BookingAction;
import com.evvovo.passenger.booking.OnActionSelectedListener;
import com.evvovo.passenger.booking.SavePlaceFragment;
import com.evvovo.passenger.booking.SearchFooterFragment;
import com.evvovo.passenger.callbacks.IntPairListener;
import com.evvovo.passenger.location.CityCoordinates;
import com.evvovo.passenger.helpers.BookingDataLite;
import com.evvovo.passenger.helpers.ViewAnimationHelper;
import com.evvovo.passenger.helpers.prefs.MapPrefs;
import com.evvovo.passenger.helpers.prefs.TourPrefs;
import com.evvovo.passenger.location.GpsTracker;
import com.evvovo.passenger.services.PotentialBookingService;
import com.evvovo.passenger.util.NoOpMapListener;

import java.util.HashMap;

public class NewBookingActivity extends LocationActivity implements View.OnClickListener, OnMapReadyCallback, OnActionSelectedListener, IntPairListener {
    private LocationService locationService;
    private GeofenceService geofenceService;
    GpsTracker gpsTracker;
    /**
     * When true, onCreate returns before any layout or services are set up, so onPause and
     * onResume check it before touching the map or the handlers.
     */
    private boolean playServicesMissing = false;
    /**
     * Copied from the incoming state's isOverseasFlight and passed on to the confirmation screen.
     */
    private boolean airport = false;
    GoogleMap map;
    SupportMapFragment mapFragment;
    TextView pickButton;
    /**
     * When true, completeBooking returns the booking to the caller instead of going on, and
     * setupMap centers on the booking's existing pickup.
     */
    boolean forResult = false;
    /**
     * Lets the camera jump to the user once, on the first good fix; it is cleared up front in
     * for-result mode so the camera stays on the given pickup.
     */
    boolean firstFix = true;
    BookingDataLite booking = new BookingDataLite();
    boolean editing = false;
    /**
     * Skips the save-place step and drop-off screen and goes straight to confirmation.
     */
    boolean quickBooking = false;
    boolean shaken = false;
    boolean tourShown = false;
    boolean showTour = true;
    /**
     * Location under the center marker; the Book action and marker taps do nothing while it is
     * null.
     */
    LocationData selectedLocation = null;
    LatLng lastCenter = new LatLng(0, 0);
    long lastMoveTime = 0L;
    boolean lookupPending = true;
    /**
     * centerHandler is messaged after the camera is placed and on every resume; mapHandler on
     * every resume.
     */
    Handler mapHandler = new NewBookingRefreshHandler(this);
    Handler centerHandler = new NewBookingCenterHandler(this);
    Handler keyboardHandler = new NewBookingKeyboardHandler(this);
    /**
     * Keeps padding requested before the map exists; onMapReady applies it again when it is above
     * 0.
     */
    int pendingPadding = 0;
    HashMap<Object, Marker> markers = new HashMap<Object, Marker>();
    private boolean pickingDestination;


    /**
     * Must run after pickingDestination is read from the extras, since the label and marker icon
     * depend on it.
     */
    private void setupViews() {
        this.findViewById(R.id.imgHome)
                .setOnClickListener(this);

        this.findViewById(R.id.imgMapType)
                .setOnClickListener(this);

        this.findViewById(R.id.imgMyLocation)
                .setOnClickListener(this);

        this.findViewById(R.id.imgBlackMarker)
                .setOnClickListener(this);

        this.findViewById(R.id.frmMapOverlay)
                .setOnTouchListener(new NewBookingTouchListener(this));

        pickButton = (TextView) findViewById(R.id.btnPick);
        ImageView imgBlackMarker = (ImageView) findViewById(R.id.imgBlackMarker);
        findViewById(R.id.linCenterMarker).setOnClickListener(this);

        findViewById(R.id.frmTourOverlay).setOnClickListener(this);


        if (pickingDestination) {
            ViewUtils.setText(this, R.id.tvPickLabel, R.string.label_to);
            imgBlackMarker.setImageResource(R.drawable.destination_flag);
        }
        else {
            ViewUtils.setText(this, R.id.tvPickLabel, R.string.label_from);
            imgBlackMarker.setImageResource(R.drawable.user_location);
        }
    }


    /**
     * The caller gets the chosen point under "destinationAddress"; selectedLocation is cast to
     * Parcelable for the intent.
     */
    private void returnResult() {
        Intent result = new Intent();
        result.putExtra("destinationAddress", (Parcelable) selectedLocation);
        setResult(RESULT_OK, result);
        finish();
    }


    /**
     * Search opens around the last known position, or around the default city center when there is
     * no fix yet.
     */
    private void openSearch() {
        LatLng cameraCenter = CityCoordinates.getDefaultCenter();

        if (lastLocation != null) {
            cameraCenter = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }

        Intent searchIntent = new Intent(NewBookingActivity.this, SearchActivity.class);
        //Pass the initial camera center to the search activity.
        searchIntent.putExtra("location", cameraCenter);
        // Type 2 asks for a destination and 1 for a pickup; the 1612 result is handled in
        // onActivityResult.
        searchIntent.putExtra("type", this.pickingDestination ? 2 : 1);
        startActivityForResult(searchIntent, 1612);
    }


    private void hideTourViews() {
        ViewUtils.setVisibility(NewBookingActivity.this, R.id.imgTourPickupMoveMap, View.GONE);
        ViewUtils.setVisibility(NewBookingActivity.this, R.id.frmTours, View.GONE);
        ViewUtils.setVisibility(NewBookingActivity.this, R.id.imgTourYourHere, View.GONE);
        ViewUtils.setVisibility(NewBookingActivity.this, R.id.frmTourOverlay, View.GONE);
    }


    /**
     * The tour views are always hidden and the pick button shown, even when no tour runs.
     */
    private void startTour() {
        hideTourViews();
        this.findViewById(R.id.btnPick).setVisibility(View.VISIBLE);

        // Returns when the tour is disabled or has already been shown.
        if (!this.showTour || this.tourShown) {
            return;
        }
        if (this.tourShown) {
            return;
        }

        // Set before the views are animated, so a second call returns early.
        this.tourShown = true;
        ViewAnimationHelper.setVisibilityAnimated(NewBookingActivity.this, R.id.frmTours, View.VISIBLE, 500, 0);
        // The overlay shows at once without animation, so a tap on it reaches onClick, which
        // dismisses the tour.
        ViewUtils.setVisibility(NewBookingActivity.this, R.id.frmTourOverlay, View.VISIBLE);
        ViewAnimationHelper.setVisibilityAnimated(NewBookingActivity.this, R.id.imgTourYourHere, View.VISIBLE, 700, 1200);
        ViewAnimationHelper.setVisibilityAnimated(NewBookingActivity.this, R.id.imgTourPickupMoveMap, View.VISIBLE, 700, 2400);
    }


    private void setupMap() {
        // The own-location dot is on but the built-in button is off, because imgMyLocation moves
        // the camera instead.
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.setBuildingsEnabled(true);
        this.map.setTrafficEnabled(true);
        this.map.getUiSettings().setZoomControlsEnabled(false);

        // When returning a result for an existing pickup, the camera animates there at zoom 16.
        // Otherwise it jumps to the center and zoom that onPause last saved in MapPrefs.
        if (this.forResult && this.booking != null && this.booking.pickup != null) {
            LatLng position = new LatLng(this.booking.pickup.getLatitude(), this.booking.pickup.getLongitude());
            this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 16.0f));
        }
        else {
            LatLng position = MapPrefs.getMapCenter(this);
            float zoom = MapPrefs.getMapZoom();
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        }

        // Sent only after the camera is placed, so the handler sees the map in its new position.
        centerHandler.sendEmptyMessage(0);
    }


    /**
     * Applies the given value as top and bottom padding of the map.
     */
    @Override
    public void onValues(int width, int height) {
        // Only height is used, for both top and bottom, and width is ignored: a height of 120 pads
        // 120 above and 120 below. Before the map is ready the value is only stored.
        this.pendingPadding = height;
        if (map != null) {
            map.setPadding(0, pendingPadding, 0, pendingPadding);
        }
    }


    @Override
    protected void onLocationUpdate(Location location) {
        super.onLocationUpdate(location);

        // Nothing happens until LocationActivity reports an accurate fix and the map exists.
        if (!this.hasAccurateFix || this.map == null) {
            return;
        }

        // A fix of 80 m moves the camera, one of 150 m does not. firstFix is cleared only when the
        // animation call does not throw, so a failed move is tried again on the next fix.
        if ((this.firstFix && location.getAccuracy() < 100)) {
            try {
                this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
                this.firstFix = false;
            }
            catch (Exception ex) {
            }


        }

        // Stored on every update; the my-location button, search and the next screen read it.
        this.lastLocation = location;
    }


    /**
     * Quick booking goes straight to useAddress with the booking's current text. Otherwise a
     * save-place fragment replaces any earlier one, committed with state loss allowed so it does
     * not throw after state is saved.
     */
    public void selectLocation(LocationData data) {
        this.booking.pickup = data;

        if (this.quickBooking) {
            useAddress(this.booking.getLocationText());
        }
        else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment prev = getSupportFragmentManager().findFragmentByTag("save_place");
            if (prev != null) {
                ft.remove(prev);
            }

            SavePlaceFragment dialog = SavePlaceFragment.newInstance(data, this.booking.getLocationText());
            ft.add(dialog, "save_place");

            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Outside for-result mode the booking goes on to the next screen (overseas flight to
     * confirmation with the airport flag, quick booking to confirmation, other bookings to
     * drop-off), then a potential booking is reported and the pickup saved as recent. In
     * for-result mode the state goes back to the caller.
     */
    public void completeBooking(LocationData data, String addressText) {
        this.booking.pickup = data;
        this.booking.setLocationText(addressText);

        if (!this.forResult) {
            // Get the dropoff info and continue booking...
            if (this.lastLocation == null) {
                this.lastLocation = new Location("gps");
                lastLocation.setLatitude(21.543416);
                lastLocation.setLongitude(39.172830);
                lastLocation.setAccuracy(500f);
            }

            if (this.booking.isOverseasFlight) {
                Intent dropoffIntent = new Intent(NewBookingActivity.this, ConfirmBookingActivity.class);
                dropoffIntent.putExtra("location", new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                dropoffIntent.putExtra("state", (Parcelable) this.booking);
                dropoffIntent.putExtra("airportBooking", this.airport);
                startActivityForResult(dropoffIntent, 1613);

            }
            else {
                Intent dropoffIntent;
                if (this.quickBooking) {
                    dropoffIntent = new Intent(NewBookingActivity.this, ConfirmBookingActivity.class);
                    if (this.quickBooking && shaken) {
                        dropoffIntent.putExtra("shaked", true);
                    }
                }
                else {
                    dropoffIntent = new Intent(NewBookingActivity.this, DropoffActivity.class);
                }

                dropoffIntent.putExtra("location", new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                // Set before the state is put into the intent and the activity starts, so the next
                // screen sees it.
                this.booking.hasAllocatedHours = this.quickBooking;
                dropoffIntent.putExtra("state", (Parcelable) this.booking);
                startActivityForResult(dropoffIntent, 1613);
            }

            PotentialBookingService.start(this, this.booking);
            this.locationService.saveRecent(data, null);
        }
        else {
            // "airportBooking" is added only for overseas flights; callers read it as absent
            // otherwise.
            Intent result = new Intent();
            if (this.booking.isOverseasFlight) {
                result.putExtra("airportBooking", this.booking.isOverseasFlight);
            }

            result.putExtra("state", (Parcelable) this.booking);
            setResult(RESULT_OK, result);
            finish();
        }
    }


    @Override
    public void onMapReady(GoogleMap map) {
        // Padding requested earlier through onValues is applied once the map exists.
        if (map != null) {
            this.map = map;
            this.setupMap();

            if (this.pendingPadding > 0) {
                this.onValues(0, this.pendingPadding);
            }
        }
    }


    @Override
    public void onActionSelected(BookingAction action) {
        // Book behaves like a tap on the center marker: a destination is returned, a pickup goes
        // to selectLocation.
        if (action == BookingAction.Search) {
            openSearch();
        }
        else if (action == BookingAction.Book) {
            if (this.selectedLocation != null) {
                if (pickingDestination) {
                    returnResult();
                }
                else {
                    selectLocation(this.selectedLocation);
                }
            }
        }
    }


    public void useAddress(String address) {
        completeBooking(this.booking.pickup, address);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1612) {
                // The search screen returns the chosen place under "data".
                LocationData selected = data.getParcelableExtra("data");

                if (this.pickingDestination) {
                    this.selectedLocation = selected;
                    returnResult();
                }
                else {
                    selectLocation(selected);
                }
            }
            else if (requestCode == 1613) {
                // The next screen finished the booking, so RESULT_OK is passed up and this screen
                // closes too.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgHome:
                // Closing a destination picker counts as cancelled; closing the pickup screen
                // reports RESULT_OK.
                if (this.pickingDestination) {
                    setResult(RESULT_CANCELED);
                }
                else {
                    setResult(RESULT_OK);
                }

                finish();
                break;

            case R.id.imgMyLocation:
                if (this.map != null && this.lastLocation != null) {
                    LatLng position = new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
                    // Animates over 2000 ms to the last fix at zoom 15; nothing happens without a
                    // map or a fix.
                    this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0f), 2000, new NoOpMapListener());
                }
                break;

            case R.id.imgMapType:
                if (this.map != null) {
                    // Switches between normal and hybrid, then sets the icon for the new type:
                    // normal shows street_map, hybrid shows sat_map.
                    this.map.setMapType(this.map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
                    ViewUtils.setImageResource(this, R.id.imgMapType, this.map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? R.drawable.street_map : R.drawable.sat_map);
                }
                break;


            case R.id.imgBlackMarker:
            case R.id.linCenterMarker:
                if (this.selectedLocation != null) {
                    if (pickingDestination) {
                        returnResult();
                    }
                    else {
                        selectLocation(this.selectedLocation);
                    }
                }
                break;


            case R.id.frmTourOverlay:
                // Dismissing the overlay also turns the tour off in TourPrefs for later visits.
                hideTourViews();
                TourPrefs.saveShowTour(false);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        playServicesMissing = !checkPlayServices();
        // Returns before setContentView, so none of the views, services or fragments exist in this
        // state.
        if (playServicesMissing) {
            return;
        }

        this.locationService = LocationService.create(this);
        this.geofenceService = GeofenceService.create(this);
        this.gpsTracker = new GpsTracker(this, new NewBookingLocationListener(this));
        this.gpsTracker.enabled = false;

        setContentView(R.layout.activity_new_booking);

        Bundle extras = getIntent().getExtras();
        // Without extras this is a fresh pickup; a draft kept by the confirmation screen reopens
        // it directly.
        if (extras == null) {
            editing = false;
            forResult = false;
            quickBooking = false;
            shaken = false;

            // A booking kept by "save and close" on the confirmation screen is taken up again.
            BookingDataLite draft = ConfirmBookingActivity.loadDraft(this, false);
            if (draft != null) {
                Intent confirmIntent = new Intent(NewBookingActivity.this, ConfirmBookingActivity.class);
                confirmIntent.putExtra("state", (Parcelable) draft);
                // The draft must have a pickup, since its position is taken for the "location"
                // extra.
                confirmIntent.putExtra("location", draft.pickup.toLatLng());
                startActivityForResult(confirmIntent, 1613);
            }
        }
        else {
            // editing can only be true on this branch, so the later read of extras under editing
            // never sees null.
            editing = extras.getBoolean("edit", false);
            forResult = extras.getBoolean("for_result", false);
            quickBooking = extras.getBoolean("quick");
            shaken = extras.getBoolean("shaked");
            this.pickingDestination = extras.getBoolean("chooseDestinationFromMap", false);

            if (this.forResult) {
                this.booking = extras.getParcelable("state");
                this.firstFix = false;
            }

            // Any incoming state also sets the airport flag from the booking's overseas-flight
            // value.
            if (extras.containsKey("state")) {
                this.booking = extras.getParcelable("state");
                this.airport = this.booking.isOverseasFlight;
            }
        }

        this.showTour = TourPrefs.getShowTour();
        this.setupViews();

        // Editing, for-result and destination modes never show the tour, since this runs before
        // startTour.
        if (editing || forResult || this.pickingDestination) {
            this.showTour = false;
        }


        if (!editing) {
            startTour();
            this.tourShown = true;
        }
        else {
            // In edit mode the booking is taken from the "state" extra, and startTour is not
            // called.
            this.booking = extras.getParcelable("state");
        }


        // On first creation add the footer and the map fragments
        if (savedInstanceState == null) {
            // Quick booking puts the footer in the corner container; its flags are the inverses of
            // quickBooking and pickingDestination.
            showFragment(
                    SearchFooterFragment.newInstance(!quickBooking, !this.pickingDestination),
                    !quickBooking ? R.id.frmFooterContainer : R.id.frmCornerContainer);

            mapFragment = SupportMapFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frmMapContainer, mapFragment, "MapFragment")
                    .commit();
        }
        else {
            // After recreation the restored map fragment is found by tag instead of adding a
            // second one.
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");


        }


        // Called on both paths, so onMapReady receives the map again after recreation.
        mapFragment.getMapAsync(this);
    }


    //region Activity Lifecycle


    @Override
    protected void onPause() {
        if (playServicesMissing) {
            super.onPause();
        }
        else {
            super.onPause();
            try {
                if (this.map != null) {
                    // The center and zoom saved here are where setupMap places the camera next
                    // time. Any failure is caught so pausing still finishes.
                    MapPrefs.saveMapCenter(this.map.getCameraPosition().target);
                    MapPrefs.saveMapZoom(this, this.map.getCameraPosition().zoom);
                }
            }
            catch (Exception ex) {

            }
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // This runs after onCreate, so the saved booking replaces whatever onCreate read from the
        // extras.
        this.booking = state.getParcelable("state");

        super.onRestoreInstanceState(state);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Handlers are only messaged when onCreate set up the rest of the screen.
        if (!playServicesMissing) {
            centerHandler.sendEmptyMessage(0);
            mapHandler.sendEmptyMessage(0);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Pairs with onRestoreInstanceState, which reads the same "state" key.
        state.putParcelable("state", this.booking);
        super.onSaveInstanceState(state);
    }

    //endregion
}
