/*
 * Lets the passenger rename a saved place while a map centers on it. onCreate stops early when
 * Play services are missing, and onResume and onPause then skip their map work. Otherwise the map
 * fragment loads asynchronously, and onMapReady configures it, centers on the place and applies
 * any padding already measured from the bottom panel. Pressing update sends the renamed place
 * through LocationService and finishes with RESULT_OK only when the response succeeds.
 */
package com.evvovo.passenger;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.AddressUpdatedCallback;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.callbacks.IntPairListener;
import com.evvovo.passenger.location.GpsTracker;
import com.evvovo.passenger.helpers.prefs.MapPrefs;
import com.evvovo.passenger.util.NoOpMapListener;
import com.common.ui.ViewUtils;

/**
 * Serves as AddressUpdatedCallback for the update call and as IntPairListener for the measured
 * panel size.
 */
public class EditPlaceActivity extends LocationActivity implements View.OnClickListener, AddressUpdatedCallback, OnMapReadyCallback, IntPairListener {

    LocationData location;
    private EditText nameEdit;
    private SupportMapFragment mapFragment;

    GpsTracker gpsTracker;
    GoogleMap googleMap;

    TextView pickButton;

    LocationData originalLocation = null;
    LatLng latLng = new LatLng(0,0);

    long lastUpdateTime = 0;
    boolean lookupPending = true;
    /**
     * Receives message 0 from setupMap and from onResume.
     */
    Handler mapHandler = new LocationPollHandler(this);

    private boolean playServicesUnavailable = false;

    /**
     * Last measured panel height, kept so onMapReady can apply it when the size arrives before the
     * map.
     */
    int mapPadding = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without Play services the layout is never set, so the later lifecycle methods check this
        // flag before touching the map.
        playServicesUnavailable = !checkPlayServices();
        if (playServicesUnavailable) return;

        gpsTracker = new GpsTracker(this, new EditPlaceDataCallback(this));
        gpsTracker.enabled = false;
        setContentView(R.layout.activity_edit_place);

        // The Location extra is required; setupViews reads its name at once.
        location = getIntent().getExtras().getParcelable("Location");

        // After recreation the map fragment already exists under MAP_FRAGMENT, so it is found
        // rather than added a second time.
        if (savedInstanceState == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frmMapContainer, mapFragment, "MAP_FRAGMENT")
                    .commit();

        } else {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("MAP_FRAGMENT");
        }
         mapFragment.getMapAsync(this);

        setupViews();
    }

    private void setupViews() {

        findViewById(R.id.imgMapType).setOnClickListener(this);
        findViewById(R.id.imgMyLocation).setOnClickListener(this);
        findViewById(R.id.imgBlackMarker).setOnClickListener(this);
        findViewById(R.id.imgHome).setOnClickListener(this);

        pickButton = (TextView) findViewById(R.id.btnPick);


        nameEdit = (EditText) findViewById(R.id.tvName);
        nameEdit.setText(location.getName());

        findViewById(R.id.tvUpdate).setOnClickListener(this);
        final View bottomLin = findViewById(R.id.linBottom);
        // The bottom panel's size is known only after layout, so a global layout listener reports
        // it.
        bottomLin.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, bottomLin));
    }

    /**
     * The edited name is applied to the location object before it is sent; onLocation ends the
     * busy state.
     */
    private void updatePlace() {
        location.withName(nameEdit.getText().toString());
        showBusy();
        LocationService.getInstance(this).updateAddress(location, this);
    }

    /**
     * Turns off the built-in location button, since imgMyLocation moves the camera instead. Then
     * it centers on the place at zoom 16 and posts message 0.
     */
    private void setupMap() {
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setBuildingsEnabled(true);
        googleMap.setTrafficEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        // move to the location if available.
        if (location != null) {
            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
        }
        mapHandler.sendEmptyMessage(0);
    }

    /**
     * Uses the height as both top and bottom map padding, e.g. a 200 px panel gives padding 0,
     * 200, 0, 200, so the visible center lies between two equal bands.
     */
    @Override
    public void onValues(int width, int height) {
        mapPadding = height;
        if (googleMap != null) {
            googleMap.setPadding(0, mapPadding, 0, mapPadding);
        }
    }

    @Override
    protected void onLocationUpdate(Location currentLocation) {
        super.onLocationUpdate(currentLocation);
        // Only fixes the base class marks as accurate replace lastLocation, which the my-location
        // button uses.
        if (hasAccurateFix) {
            lastLocation = currentLocation;
        }
    }

    /**
     * On failure a dialog is shown and the screen stays open.
     */
    @Override
    public void onLocation(LocationData location, ApiResponse<LocationData> response) {
        hideBusy();
        if (response.isSuccess()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            confirmDialogRes(R.string.title_prima, R.string.str_failed, R.string.button_ok, "update_faild");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            this.googleMap = googleMap;
            setupMap();
            // Reapplies padding that was measured before the map was ready.
            if (mapPadding > 0) {
                onValues(0, mapPadding);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUpdate:
                updatePlace();
                break;

            case R.id.imgHome:
                finish();
                break;

            // Does nothing until both the map and an accurate fix exist; otherwise animates to
            // zoom 15 over 2000 ms.
            case R.id.imgMyLocation:
                if (googleMap != null && lastLocation != null) {
                    final LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15), 2000, new NoOpMapListener());
                }
                break;

            case R.id.imgMapType:
                if (googleMap != null) {
                    // Toggles between normal and hybrid; any type other than normal switches back
                    // to normal, and the icon follows the new type.
                    int type = GoogleMap.MAP_TYPE_NORMAL;
                    if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                        type = GoogleMap.MAP_TYPE_HYBRID;
                    }

                    googleMap.setMapType(type);
                    if (type == GoogleMap.MAP_TYPE_NORMAL) {
                        ViewUtils.setImageResource(this, R.id.imgMapType, R.drawable.street_map);
                    } else {
                        ViewUtils.setImageResource(this, R.id.imgMapType, R.drawable.sat_map);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playServicesUnavailable) return;

        mapHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onPause() {
        if (playServicesUnavailable) {
            super.onPause();
            return;
        }

        super.onPause();

        // Camera center and zoom are saved on each pause; any exception while reading or saving
        // them is ignored, so pausing still finishes.
        try {
            if (googleMap != null) {
                MapPrefs.saveMapCenter(googleMap.getCameraPosition().target);
                MapPrefs.saveMapZoom(this, googleMap.getCameraPosition().zoom);
            }
        } catch(Exception e) {}



    }
}
