/*
 * Lets the passenger choose a dropoff for a booking whose pickup is already set. The choice can
 * come from the search field, the place-category buttons, the map screen, or the Mecca and Madina
 * buttons. Each chooser is started with startActivityForResult, and its request code decides in
 * onActivityResult how the shared bookingData flags are reset before proceedWithDropoff runs.
 * proceedWithDropoff rejects a dropoff too close to the pickup and stores it in bookingData and in
 * recent places. It then either opens ConfirmBookingActivity or, when started with for_result,
 * returns the updated state to the caller. Search picks instead go through onLocationSelected and
 * an asynchronous place load.
 */
package com.evvovo.passenger;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.booking.AddressSearchFragment;
import com.evvovo.passenger.booking.ConfirmationDialog;
import com.evvovo.passenger.booking.SearchCallback;
import com.evvovo.passenger.booking.TripTypeDialog;
import com.evvovo.passenger.helpers.BookingDataLite;
import com.evvovo.passenger.helpers.TripDirection;
import com.evvovo.passenger.services.PotentialBookingService;

/**
 * Acts as click listener for every place button and as the SearchCallback of the embedded
 * AddressSearchFragment, so search picks and button taps both work on the same bookingData.
 */
public class DropoffActivity extends BaseActivity implements View.OnClickListener, SearchCallback {

    private AddressSearchFragment searchFragment;
    /**
     * Booking state received in the state extra; every dropoff path changes it in place, and it is
     * what gets passed on as the state extra to the next screen or back to the caller.
     */
    BookingDataLite bookingData;
    /**
     * Pickup coordinates from the location extra; passed to the search screen and fragment, and
     * sent as lat and lng to the place lists only when non-null.
     */
    LatLng pickupLocation;
    /**
     * Read from the for_result extra; when true, a valid dropoff ends this screen with RESULT_OK
     * instead of opening the confirmation screen.
     */
    boolean forResult=false;


    /**
     * Set in onCreate; every dropoff path uses it, either to load places or to save recents.
     */
    LocationService locationService;

    /**
     * A search pick starts a new dropoff choice and clears both the now and the later pickup flags
     * before the place lookup starts.
     * A null result is ignored and changes nothing.
     */
    @Override
    public void onLocationSelected(int searchType, LocationData data) {
        if (data != null) {
            newDropoffChoice();
            bookingData.setNowPickup(false);
            bookingData.setLaterPickup(false);
            confirmDropoff(data);
        }
    }

    @Override
    public void onCloseRequested() {
    }

    /** A new dropoff choice starts without the last choice's trip direction and city. */
    private void newDropoffChoice() {
        bookingData.setTripType(TripDirection.unspecified);
        bookingData.setToMecca(false);
        bookingData.setToMadinah(false);
    }

    /**
     * Opens the full search screen with type 2 under request code 1612; onActivityResult routes
     * that code back into onLocationSelected, so the search screen and the embedded fragment end
     * in the same path.
     */
    @Override
    public void onSearchFieldClicked() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("location", pickupLocation);
        intent.putExtra("type", 2);
        startActivityForResult(intent, 1612);
    }

    /**
     * Reports whether two points lie no more than 500 m apart; Location.distanceBetween writes the
     * distance in meters into results[0], e.g. points 0.004 degrees of latitude apart (about 445
     * m) give true.
     */
    boolean isWithinMeters(LocationData location1, LocationData location2) {
        float[] results = new float[1];
        Location.distanceBetween(
                location1.getLatitude(), location1.getLongitude(),
                location2.getLatitude(), location2.getLongitude(), results
        );
        return results[0] <= 500;
    }

    /**
     * Shows the busy indicator before the asynchronous place load. DuplicateLocationCheckCallback receives
     * the chosen data.
     */
    private void confirmDropoff(final LocationData data) {
        showBusy();
        locationService.loadPlaces(new DuplicateLocationCheckCallback(this, data));
    }

    /**
     * Only RESULT_OK results are handled. Codes 3, 4, 5 and 6 come from the restaurant, shopping,
     * hospital and hotel lists, and 7 from the map screen; each of these clears isOverseasFlight
     * when it was set together with isIntlFlight and clears both pickup-time flags before
     * proceeding. Code 2, the airport list, instead sets both flight flags, and code 1 is the
     * confirmation screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK) {
            if(requestCode == 3) {
                if(bookingData.isOverseasFlight && bookingData.isIntlFlight) {
                    bookingData.isOverseasFlight = false;
                }
                if(bookingData.isNowPickup()) {
                    bookingData.setNowPickup(false);
                }
                if(bookingData.isLaterPickup()) {
                    bookingData.setLaterPickup(false);
                }
                // The chosen place comes back under the data extra.
                final LocationData dropoffData = data.getParcelableExtra("data");
                proceedWithDropoff(dropoffData);

            }else if(requestCode == 5) {
                if(bookingData.isOverseasFlight && bookingData.isIntlFlight) {
                    bookingData.isOverseasFlight = false;
                }
                if(bookingData.isNowPickup()) {
                    bookingData.setNowPickup(false);
                }
                if(bookingData.isLaterPickup()) {
                    bookingData.setLaterPickup(false);
                }
                final LocationData dropoffData = data.getParcelableExtra("data");
                proceedWithDropoff(dropoffData);
            }
            else if(requestCode == 4) {
                if(bookingData.isOverseasFlight && bookingData.isIntlFlight) {
                    bookingData.isOverseasFlight = false;
                }
                if(bookingData.isNowPickup()) {
                    bookingData.setNowPickup(false);
                }
                if(bookingData.isLaterPickup()) {
                    bookingData.setLaterPickup(false);
                }
                final LocationData dropoffData = data.getParcelableExtra("data");
                proceedWithDropoff(dropoffData);
            }
            else if(requestCode == 6) {
                if(bookingData.isOverseasFlight && bookingData.isIntlFlight) {
                    bookingData.isOverseasFlight = false;
                }
                if(bookingData.isNowPickup()) {
                    bookingData.setNowPickup(false);
                }
                if(bookingData.isLaterPickup()) {
                    bookingData.setLaterPickup(false);
                }
                final LocationData dropoffData = data.getParcelableExtra("data");
                proceedWithDropoff(dropoffData);
            }
            else if(requestCode == 2) {
                // An airport dropoff marks the trip as an international overseas flight; this is
                // the only place in this class that sets these flags to true.
                bookingData.isOverseasFlight = true;
                bookingData.isIntlFlight = true;
                if(bookingData.isNowPickup()) {
                    bookingData.setNowPickup(false);
                }
                if(bookingData.isLaterPickup()) {
                    bookingData.setLaterPickup(false);
                }
                // Here a missing result intent ends handling after the flags have already been
                // updated.
                if (data == null) return;
                final LocationData dropoffData = data.getParcelableExtra("data");
                proceedWithDropoff(dropoffData);
            }
            else if(requestCode == 1) {
                // The booking was confirmed on the next screen, so this screen also closes with
                // RESULT_OK and no data.
                setResult(Activity.RESULT_OK, null);
                finish();
            }else if(requestCode == 7) {
                if(bookingData.isOverseasFlight && bookingData.isIntlFlight) {
                    bookingData.isOverseasFlight = false;
                }
                if(bookingData.isNowPickup()) {
                    bookingData.setNowPickup(false);
                }
                if(bookingData.isLaterPickup()) {
                    bookingData.setLaterPickup(false);
                }
                // The map screen returns its choice under destinationAddress rather than data.
                final LocationData dropoffData = data.getParcelableExtra("destinationAddress");
                proceedWithDropoff(dropoffData);
            }
            else if(requestCode == 1612) {
                final LocationData dropoffData = data.getParcelableExtra("data");

                // Search results skip the flag handling above; onLocationSelected applies its own
                // reset and the asynchronous place check.
                onLocationSelected(data.getIntExtra("type",0), dropoffData);
            }
        }
    }

    /**
     * When validation fails nothing more happens, since validateDropoff has already shown the
     * alert. On success the place is saved to recents. Without forResult, ConfirmBookingActivity
     * opens under request code 1 with airportPickup set to true, and PotentialBookingService
     * starts with the same state. With forResult, the state goes back to the caller and this
     * screen finishes.
     */
    void proceedWithDropoff(LocationData dropoff) {
        if(validateDropoff(dropoff)) {
            locationService.saveRecent(dropoff, null);

            if(!forResult) {
                Intent confirmIntent = new Intent(this, ConfirmBookingActivity.class);
                confirmIntent.putExtra("state", (Parcelable) bookingData);
                confirmIntent.putExtra("location", pickupLocation);
                confirmIntent.putExtra("airportPickup", true);
                startActivityForResult(confirmIntent, 1);
                PotentialBookingService.start(this, bookingData);
            }else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("state", (Parcelable) bookingData);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        }
    }



    /**
     * Returns false only when both points exist and lie within 30 m. In every other case,
     * including a null dropoff or a missing pickup, it stores the dropoff in bookingData and
     * returns true. Example: a pickup and dropoff 20 m apart show the err_pickup_dropoff_same
     * dialog and leave bookingData.dropoff unchanged.
     */
    private boolean validateDropoff(LocationData dropoff) {
        if(dropoff != null && bookingData.pickup != null) {
            LatLng dropoffLatLng = dropoff.toLatLng();
            LatLng pickupLatLng = bookingData.pickup.toLatLng();
            // Seeded with -1 so the check below can tell whether distanceBetween wrote a distance.
            float[] results = new float[] {-1};
            Location.distanceBetween(
                    dropoffLatLng.latitude, dropoffLatLng.longitude,
                    pickupLatLng.latitude, pickupLatLng.longitude, results
            );
            // a dropoff within 30 m of the pickup is rejected
            if(results[0] != -1) {
                if(results[0] <= 30) {
                    confirmDialogRes(R.string.title_alert, R.string.err_pickup_dropoff_same, R.string.dialog_button_ok, "dlg_pickup_dropoff");
                    return false;
                }
            }
        }
        bookingData.dropoff = dropoff;
        return true;
    }

    /**
     * When the upper content is hidden, back first restores it and the action bar and hides the
     * search fragment's back control; only a back press with the upper content visible leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        int upperVisibility = findViewById(R.id.linUpperContent).getVisibility();
        if(upperVisibility == View.VISIBLE)
            super.onBackPressed();
        else {
            findViewById(R.id.linUpperContent).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_ab).setVisibility(View.VISIBLE);
            if(searchFragment != null) {
                searchFragment.setBackVisible(false);
            }
        }
    }

    /**
     * Every click, btnEdit included, first clears the trip direction and city flags. Place buttons
     * open PlacesActivity with their category and, when known, the pickup coordinates. The request
     * code chosen for each button decides the flag handling in onActivityResult. btnEdit cancels
     * back to the caller.
     */
    @Override
    public void onClick(View v) {
        newDropoffChoice();
        switch (v.getId()) {
            case R.id.imgPlaceAirports:
                Intent airportsIntent = new Intent(DropoffActivity.this, PlacesActivity.class);
                airportsIntent.putExtra("type", PlacesActivity.TYPE_AIRPORT);

                if(pickupLocation != null) {
                    airportsIntent.putExtra("lat", pickupLocation.latitude);
                    airportsIntent.putExtra("lng", pickupLocation.longitude);
                }
                startActivityForResult(airportsIntent, 2);
                break;
            case R.id.imgPlaceResturants:
                Intent restaurantsIntent = new Intent(DropoffActivity.this, PlacesActivity.class);
                restaurantsIntent.putExtra("type", PlacesActivity.TYPE_RESTAURANT);
                if(pickupLocation != null) {
                    restaurantsIntent.putExtra("lat", pickupLocation.latitude);
                    restaurantsIntent.putExtra("lng", pickupLocation.longitude);
                }
                startActivityForResult(restaurantsIntent, 3);
                break;

            case R.id.imgPlaceHotels:
                Intent hotelsIntent = new Intent(DropoffActivity.this, PlacesActivity.class);
                hotelsIntent.putExtra("type", PlacesActivity.TYPE_HOTEL);
                if(pickupLocation != null) {
                    hotelsIntent.putExtra("lat", pickupLocation.latitude);
                    hotelsIntent.putExtra("lng", pickupLocation.longitude);
                }
                startActivityForResult(hotelsIntent, 6);
                break;

            case R.id.imgPlaceShopping:
                Intent shoppingIntent = new Intent(DropoffActivity.this, PlacesActivity.class);
                shoppingIntent.putExtra("type", PlacesActivity.TYPE_SHOPPING);
                if(pickupLocation != null) {
                    shoppingIntent.putExtra("lat", pickupLocation.latitude);
                    shoppingIntent.putExtra("lng", pickupLocation.longitude);
                }
                startActivityForResult(shoppingIntent, 4);
                break;

            case R.id.imgPlaceHospital:
                Intent hospitalIntent = new Intent(DropoffActivity.this, PlacesActivity.class);
                hospitalIntent.putExtra("type", PlacesActivity.TYPE_HOSPITAL);
                if(pickupLocation != null) {
                    hospitalIntent.putExtra("lat", pickupLocation.latitude);
                    hospitalIntent.putExtra("lng", pickupLocation.longitude);
                }
                startActivityForResult(hospitalIntent, 5);
                break;



            case R.id.btnEdit:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.tvFromMap:
                Intent chooseDestHere = new Intent(this, NewBookingActivity.class);
                chooseDestHere.putExtra("chooseDestinationFromMap", true);
                startActivityForResult(chooseDestHere, 7);
                break;

            case R.id.imgPlaceMecca:
                final String meccaValue = getString(R.string.mecca);
                final String msg = getString(R.string.will_select_mecca_as_destination, meccaValue);
                TripTypeDialog meccaDlg = TripTypeDialog.newInstance(
                        meccaValue, msg
                );
                // Any earlier dialog under the same tag is removed in the same transaction that
                // shows the new one, so repeated taps leave a single dialog.
                final FragmentTransaction meccaFt = getSupportFragmentManager().beginTransaction();
                final Fragment meccaPrev = getSupportFragmentManager().findFragmentByTag("mecca_dlg");
                if (meccaPrev != null) {
                    meccaFt.remove(meccaPrev);
                }

                meccaDlg.setListener(new MeccaSelectionCallback(this));
                meccaDlg.show(meccaFt, "mecca_dlg");
                // Runs the show transaction at once so the dialog is registered under its tag
                // before the next lookup.
                getSupportFragmentManager().executePendingTransactions();
                break;

            case R.id.imgPlaceMadina:
                final String madinaValue = getString(R.string.madina);
                final String message = getString(R.string.will_select_x_as_destination, madinaValue);
                ConfirmationDialog madinaDlg = ConfirmationDialog.newInstance(
                        getString(R.string.title_confirm_choice),
                        message
                );
                final FragmentTransaction madinaFt = getSupportFragmentManager().beginTransaction();
                final Fragment madinaPrev = getSupportFragmentManager().findFragmentByTag("madina_dlg");
                if (madinaPrev != null) {
                    madinaFt.remove(madinaPrev);
                }

                // Madina uses the generic ConfirmationDialog, and the tapped view is handed to its
                // listener.
                madinaDlg.listener = new PlaceChoiceDialogListener(this, v);
                madinaDlg.show(madinaFt, "madina_dlg");
                getSupportFragmentManager().executePendingTransactions();
                break;

        }
    }

    /**
     * Requires the state extra with a non-null pickup, since setupPlaceButtons reads
     * bookingData.pickup. On a fresh start the search fragment is created with type 2. After
     * recreation the fragment manager already holds it, so it is looked up by the frgSearch tag
     * and only one instance exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dropoff);

        pickupLocation = this.getIntent().getParcelableExtra("location");
        bookingData = this.getIntent().getParcelableExtra("state");

        forResult = getIntent().getBooleanExtra("for_result",false);

        if (savedInstanceState == null) {
            searchFragment = AddressSearchFragment.newInstance(pickupLocation, 2, false);
            showFragmentTagged(searchFragment, R.id.frmSearchContainer, "frgSearch", false);
        } else {
            searchFragment = (AddressSearchFragment) getSupportFragmentManager().findFragmentByTag("frgSearch");
        }

        locationService = LocationService.getInstance(this);

        setupPlaceButtons();
    }


    /**
     * Shows the pickup's display text. For an overseas-flight booking it shows the local or
     * overseas airlines label instead, chosen by arrivalArea; any other arrivalArea keeps the
     * address.
     */
    private void setupPlaceButtons() {
        findViewById(R.id.imgPlaceAirports).setOnClickListener(this);
        findViewById(R.id.imgPlaceResturants).setOnClickListener(this);
        findViewById(R.id.imgPlaceHospital).setOnClickListener(this);
        findViewById(R.id.imgPlaceShopping).setOnClickListener(this);
        findViewById(R.id.imgPlaceMadina).setOnClickListener(this);
        findViewById(R.id.imgPlaceMecca).setOnClickListener(this);
        findViewById(R.id.imgPlaceHotels).setOnClickListener(this);
        findViewById(R.id.btnEdit).setOnClickListener(this);
        findViewById(R.id.tvFromMap).setOnClickListener(this);

        TextView tvPickUpAddress = (TextView) findViewById(R.id.tvPickUpAddress);
        tvPickUpAddress.setText(bookingData.pickup.getDisplayText());
        tvPickUpAddress.setSelected(true);

        if(bookingData.isOverseasFlight) {
            if(bookingData.arrivalArea == com.evvovo.passenger.helpers.ArrivalArea.local) {
                tvPickUpAddress.setText(getString(R.string.str_local_airlines));
            }
            else if(bookingData.arrivalArea == com.evvovo.passenger.helpers.ArrivalArea.overseas) {
                tvPickUpAddress.setText(getString(R.string.str_overseas_airlines));
            }
        }
        findViewById(R.id.btnEdit).setOnClickListener(this);
    }

    /**
     * Inflates the dropoff action bar into the container given by the base class.
     */
    @Override
    protected void setupActionBar(ViewGroup parent) {
        LayoutInflater.from(this).inflate(R.layout.ab_dropoff, parent, true);
    }

}
