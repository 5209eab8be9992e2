/*
 * Shows a trip the passenger built in earlier steps, lets them review it and sends it as a new
 * booking or as an edit of an existing one. onCreate reads the shared trip state, an optional
 * booking to edit and the map location from the launching intent, then hosts a confirm fragment
 * that reports user actions back through the callback interfaces. buildBookingJson merges that
 * state with the fragment's time, vehicle and coupon into one request body, used for quotes,
 * discount checks and the create or update call. Server callbacks either show an error dialog or
 * open a waiting screen, and that screen's return finishes this one. Picker screens return a new
 * state under request codes 2 and 3, and the state can be written to a private draft file on
 * finish and read back by loadDraft.
 */
package com.evvovo.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.BookingCreatedCallback;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.dalvovex.limopsdk.passenger.BookingUpdateCallback;
import com.dalvovex.limopsdk.passenger.DiscountCallback;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.location.CityCoordinates;
import com.evvovo.passenger.booking.BookingCallbacks;
import com.evvovo.passenger.booking.BookingConfirmFragment;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.quote.QuoteCallbacks;
import com.evvovo.passenger.quote.QuoteLoader;
import com.evvovo.passenger.helpers.ArrivalArea;
import com.evvovo.passenger.helpers.BookingDataLite;
import com.evvovo.passenger.helpers.FileUtils;
import com.evvovo.passenger.helpers.ResultCallback;
import com.evvovo.passenger.helpers.TripDirection;
import com.evvovo.passenger.services.PotentialBookingService;
import com.evvovo.passenger.util.PrimaLog;
import com.evvovo.passenger.util.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.val;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBookingActivity extends BaseActivity implements BookingCreatedCallback, DiscountCallback, BookingUpdateCallback, BookingCallbacks, QuoteCallbacks, ResultCallback {

    /**
     * Created in onCreate; sends the create, update and discount-check requests, with this
     * activity as the callback.
     */
    private BookingService bookingClient;
    BookingConfirmFragment bookingFragment;
    QuoteLoader quoteLoader;
    /**
     * Set only after a successful create or update that opens the waiting screen, and passed to it
     * as the "booking" extra.
     */
    BookingData booking;

    /**
     * The booking passed in as "edit"; non-null puts the screen in editing mode. submitBooking
     * replaces it with one built from the new request body and keeps the old id.
     */
    BookingData editedBooking;

    /**
     * Read by finish: when true the state is written as a draft. onSaveAndClose sets it and a back
     * press clears it.
     */
    boolean saveDraftOnFinish = false;
    boolean booked;
    boolean editing;
    boolean airport = false;

    /**
     * Copied from state.isIntlFlight in onCreate; chooses which picker screen opens, and its
     * inverse is sent as "airport_pickup".
     */
    boolean airportPickup = false;

    /**
     * From the "shaked" extra; on hourly trips it turns booking type 0 into 6 and it is handed to
     * the fragment.
     */
    boolean shaken = false;

    /**
     * The trip being confirmed. It is replaced by results from the pickers, written out as a draft
     * and handed to PotentialBookingService after each change.
     */
    BookingDataLite state;

    /**
     * May be null, and then the map extras are left out of the waiting-screen intent.
     */
    LatLng location;

    /**
     * Reads one of two private draft files, chosen by the airport flag, and returns the draft only
     * when it has both pickup and dropoff. Any read or cast error is printed and yields null.
     * FileUtils.deleteFile runs on the file's path in finally on every path, even when a draft is
     * returned.
     */
    public static BookingDataLite loadDraft(final Context context, final boolean airport) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        String fileName = "";
        try {
            if (airport) {
                fileName = "draft.airport";
            } else {
                fileName = "draft.state";
            }
            fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);

            BookingDataLite draft = (BookingDataLite) ois.readObject();

            if (draft.pickup == null) {
                return null;
            }
            if (draft.dropoff == null) {
                return null;
            }

            return draft;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            FileUtils.close(ois);
            FileUtils.close(fis);
            FileUtils.deleteFile(context.getFilesDir() + File.separator + fileName);
        }
        return null;
    }

    /**
     * Returns null when the state has no pickup; otherwise fills pickup, optional dropoff,
     * vehicle, a numeric type code, notes, timing, origin and coupon. requestQuote, applyDiscount
     * and submitBooking all send what this returns.
     */
    private JSONObject buildBookingJson() throws JSONException {
        JSONObject bookingJson = null;

        val pickup = state.pickup;
        val dropoff = state.dropoff;
        val timeMillis = bookingFragment.getBookingTimeMillis();
        val vehicleId = bookingFragment.getVehicleId();

        if (pickup != null) {

            boolean isNow = false;
            // Number of days ahead a pickup may be; a time that far out or further marks the body
            // as isNow below.
            int ahead = CityCoordinates.getMaxDaysAhead();

            bookingJson = new JSONObject();
            if (state.hasAllocatedHours) {
                bookingJson.put("allocated_hours", bookingFragment.selectedRate);
            }

            // Notes start from the location text; the domestic-flight branch may append a
            // localized arrival note.
            String notes = state.getLocationText();

            bookingJson.put("pickup_address", pickup.getDisplayText());
            bookingJson.put("pickup_position_lat", pickup.getLatitude());
            bookingJson.put("pickup_position_lng", pickup.getLongitude());

            if (dropoff != null) {
                bookingJson.put("dropoff_address", dropoff.getDisplayText());
                bookingJson.put("dropoff_position_lat", dropoff.getLatitude());
                bookingJson.put("dropoff_position_lng", dropoff.getLongitude());
            }

            bookingJson.put("vehicle_category", vehicleId);

            // Type codes: hourly gives 6 when shaken, else 0; overseas-flight trips give 3 when
            // isIntlFlight, else 2; every other trip gives 1 plus a trip_dir.
            if (state.hasAllocatedHours) {

                if (this.shaken) {
                    bookingJson.put("type", 6);
                } else {
                    bookingJson.put("type", 0);
                }
            } else {
                if (state.isOverseasFlight) {
                    if (state.isIntlFlight) {
                        bookingJson.put("type", 3);
                    } else {
                        bookingJson.put("type", 2);
                        if (state.arrivalArea == ArrivalArea.local) {
                            notes += getString(R.string.arrive_from_local);
                        } else if (state.arrivalArea == ArrivalArea.overseas) {
                            notes += getString(R.string.arrive_from_over_seas);
                        }
                    }
                } else {
                    bookingJson.put("type", 1);

                    if (state.getTripType() == TripDirection.one_way) {
                        bookingJson.put("trip_dir", "one_way");
                    } else if (state.getTripType() == TripDirection.round_trip) {
                        bookingJson.put("trip_dir", "round_trip");
                    }
                }
            }

            bookingJson.put("payment_method", "cash");

            if (notes != null && notes.length() > 0) {
                bookingJson.put("extra_instructions", notes);
            }

            Long bookingTimeMillis = timeMillis;
            if (bookingTimeMillis != null) {

                // Example with ahead = 30: a pickup 3 minutes away gives 180000 ms, not above
                // 300000, so the time is dropped and "now" is sent. A pickup 2 hours away gives
                // 7200000, below 2592000000, so "later" is sent with pickup_time. A past time, or
                // one 30 days or more away, sets isNow.
                Long pickupTimeDiff = bookingTimeMillis - System.currentTimeMillis();
                if (pickupTimeDiff > 0) {
                    // Pickups within five minutes are sent as "now"
                    if (pickupTimeDiff > (5 * 60 * 1000)) {
                        if (pickupTimeDiff >= (86400000L * ahead)) {
                            isNow = true;
                        }
                    } else {
                        bookingTimeMillis = null;
                    }

                } else {
                    isNow = true;
                }
            }

            // When isNow is set, neither pickup_type nor pickup_time is written. submitBooking
            // rejects those same two cases before it builds a body.
            if (!isNow) {
                if (bookingTimeMillis != null) {
                    // Formatted in Locale.US in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Locale.US);
                    bookingJson.put("pickup_time", sdf.format(new Date(bookingTimeMillis)));
                    bookingJson.put("pickup_type", "later");
                } else {
                    bookingJson.put("pickup_type", "now");
                }
            }

            bookingJson.put("origin", "android");
            // applyDiscount reads this key back to decide whether to send a discount check.
            bookingJson.put("discount", bookingFragment.getCouponCode());
        }

        return bookingJson;
    }

    /**
     * Sends the current state on each change of time, vehicle, notes or addresses.
     */
    private void startPotentialBookingService() {
        PotentialBookingService.start(this, state);
    }

    /**
     * Writes the state to draft.airport for overseas-flight trips, else to draft.state, the same
     * split loadDraft uses. The fragment's vehicle and time are copied into the state first, so
     * the draft matches the screen. Returns true only when writeObject completed; errors are
     * printed.
     */
    private boolean saveDraft() {
        boolean done = false;
        ObjectOutputStream oos = null;
        try {
            FileOutputStream fileOut = state.isOverseasFlight ? openFileOutput("draft.airport", Context.MODE_PRIVATE)
                    : openFileOutput("draft.state", Context.MODE_PRIVATE);

            oos = new ObjectOutputStream(fileOut);

            if (bookingFragment != null) {
                state.vehicleCategory = bookingFragment.getVehicleId();

                Long timeMillis = bookingFragment.getBookingTimeMillis();
                if (timeMillis != null) {
                    state.pickupTime = new Date(timeMillis);
                }
            }

            oos.writeObject(this.state);

            done = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            FileUtils.close(oos);
        }

        return done;
    }

    @Override
    public void onBackPressed() {
        // Cleared before super.onBackPressed, which ends in finish, so leaving by back writes no
        // draft.
        saveDraftOnFinish = false;
        super.onBackPressed();
    }

    /**
     * Guards against double submission. It is set in submitBooking and cleared by the create and
     * update callbacks, or by submitBooking itself when nothing was sent.
     */
    AtomicBoolean submitting = new AtomicBoolean(false);

    @Override
    public void onBookingCreated(BookingData item, boolean isAsap, ApiResponse response) {
        hideBusy();
        submitting.set(false);

        if (!response.isSuccess()) {
            if (response.getStatusCode() == 0) {
                showDialog(1, getString(R.string.dialog_error_title), response.getErrorMessage());
            } else {
                showFeeError(response.getErrorMessage());
            }
        } else {
            PrimaLog.error("OK OK. Booked: " + response.getJson());

            if (!isAsap) {
                this.booking = item;
                this.booked = true;

                Intent watchIntent = new Intent(this, WaitActivityWithService.class);

                watchIntent.putExtra("booking", this.booking);
                watchIntent.putExtra("pickup", (Parcelable) state.pickup);
                watchIntent.putExtra("dropoff", (Parcelable) state.dropoff);

                if (this.location != null) {
                    watchIntent.putExtra("map_lat", this.location.latitude);
                    watchIntent.putExtra("map_lng", this.location.longitude);
                }

                // Request code 1: onActivityResult finishes this screen whatever the waiting
                // screen returns.
                startActivityForResult(watchIntent, 1);
            } else {
                finishWithOk();
            }
        }
    }

    @Override
    public void onResult(String addr) {
        this.state.setLocationText(addr);

        bookingFragment.showNotes(addr);

        startPotentialBookingService();
    }

    @Override
    public void onDiscountChecked(String message, ApiResponse response) {
        // Failed checks show nothing here.
        if (response.isSuccess()) {
            showDialog(0, getString(R.string.discount_value), message);
        }
    }

    @Override
    public void onQuote(String lastFee, String feeNote) {
        // The fragment can be null, for example if it was not found by its tag after recreation.
        if (bookingFragment != null) {
            bookingFragment.showFee(lastFee);
            bookingFragment.setFeeNotes(feeNote);
        }
    }

    @Override
    public void onPlaceSelected(String addr, String lat, String lng, String placeId) {
        confirmDialog(addr, lat, lng, placeId);
    }

    @Override
    public void onPickupTimeChanged(Date pickupTime) {
        state.pickupTime = pickupTime;
        startPotentialBookingService();
    }

    @Override
    public void onPassengersChanged(int newVehicleId) {
        state.vehicleCategory = newVehicleId;
        startPotentialBookingService();
    }

    @Override
    public void onBookingUpdated(BookingData item, boolean asap, ApiResponse response) {
        hideBusy();
        // Cleared before the result is handled, so the user can retry the edit after an error.
        submitting.set(false);

        if (!response.isSuccess()) {

            if (response.getStatusCode() == 0) {
                if (editing) {
                    showDialog(1, getString(R.string.dialog_error_title), response.getErrorMessage());
                }
            } else {
                showFeeError(response.getErrorMessage());
            }

        } else {
            PrimaLog.error("OK OK. Booked: " + response.getStatusCode());
            if (!asap) {
                this.booking = item;
                this.booked = true;

                Intent bookWaitIntent = new Intent(this, WaitActivityWithService.class);
                bookWaitIntent.putExtra("booking", this.booking);
                bookWaitIntent.putExtra("pickup", (Parcelable) state.pickup);
                bookWaitIntent.putExtra("dropoff", (Parcelable) state.dropoff);

                if (this.location != null) {
                    bookWaitIntent.putExtra("map_lat", this.location.latitude);
                    bookWaitIntent.putExtra("map_lng", this.location.longitude);
                }

                startActivityForResult(bookWaitIntent, 1);
            } else {
                Intent intent = new Intent(this, MyBookingsActivity.class);
                intent.putExtra("show_dialog", true);

                finishWithOk();
                startActivity(intent);
            }

        }
    }

    @Override
    public void onNoteChanged(String notes) {
        this.state.setExtraInstructions(notes);
    }

    public void setSaveDraftOnFinish(boolean saveDraftOnFinish) {
        this.saveDraftOnFinish = saveDraftOnFinish;
    }

    /**
     * Does nothing while paused, so an error that arrives then is never shown. A dialog already
     * open with the same tag is removed first, so only one is shown, and
     * executePendingTransactions shows it at once.
     */
    public void showFeeError(String errorMessage) {
        if (!isPaused()) {
            val dlg = GenericDialog.newInstance(getString(R.string.dialog_error_title), errorMessage, getString(R.string.button_ok), null, 1);

            dlg.listener = dialogListener;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("FeeErrorDialog");

            if (prev != null) {
                transaction.remove(prev);
            }

            transaction.addToBackStack(null);

            dlg.show(transaction, "FeeErrorDialog");
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void requestQuote() {
        try {
            this.quoteLoader.fetch(buildBookingJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        if (saveDraftOnFinish) {
            saveDraft();
        }

        super.finish();
    }

    @Override
    public void onSaveAndClose() {
        // The flag must be set before finishWithOk, because finish reads it.
        setSaveDraftOnFinish(true);
        finishWithOk();
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public void onDismissed() {
        finishWithOk();
    }

    @Override
    public String getNote() {
        return state.getLocationText();
    }

    @Override
    public void showQuoteError() {
        if (!isPaused()) {
            if (quoteLoader.getLastResponse() != null) {
                val dlg = GenericDialog.newInstance(getString(R.string.dialog_error_title), quoteLoader.getLastResponse().getErrorMessage(), getString(R.string.button_ok), null, 1);

                dlg.listener = dialogListener;

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("FeeErrorDialog");

                if (prev != null) {
                    transaction.remove(prev);
                }

                transaction.addToBackStack(null);

                dlg.show(transaction, "FeeErrorDialog");
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public void applyDiscount() {
        //check discount
        boolean checking = false;
        JSONObject bookingJson = null;
        try {
            bookingJson = buildBookingJson();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (bookingJson != null) {
            String discountText = bookingJson.optString("discount", "");
            if (TextUtils.isEmpty(discountText)) {
                Toaster.showToast(R.string.invalid_discount_code);
                return;
            } else {
                checking = bookingClient.checkDiscount(bookingJson, this);
            }
        }

        if (!checking) {
            Toaster.showToast(R.string.please_wait);
        }
    }

    @Override
    public void submitBooking() {
        boolean submitted = false;

        if (submitting.compareAndSet(false, true)) {
            showBusy();


            val pickup = state.pickup;
            Long timeMillis = bookingFragment.getBookingTimeMillis();

            boolean abort = false;

            final int ahead = CityCoordinates.getMaxDaysAhead();
            String errorMessage = "";

            if (timeMillis != null) {
                Long pickupTimeDiff = timeMillis - System.currentTimeMillis();
                if (pickupTimeDiff > 0) {
                    // Pickups within five minutes are sent as "now"
                    if (pickupTimeDiff > (5 * 60 * 1000)) {
                        if (pickupTimeDiff >= (86400000L * ahead)) {
                            errorMessage = getString(R.string.new_booking_pickup_date_too_ahead_body_fmt, ahead);
                            abort = true;
                        }
                    } else {
                        timeMillis = null;
                    }
                } else {
                    errorMessage = getString(R.string.new_booking_pickup_date_already_passed);
                    abort = true;
                }
            }


            if (!abort) {
                if (pickup != null) {
                    JSONObject bookingJson = null;
                    try {
                        bookingJson = buildBookingJson();
                        if (editing) {
                            long oldId = this.editedBooking.getId();
                            // The request body carries no id, so the old one is put back before
                            // the update is sent.
                            this.editedBooking = BookingData.OBJECT_CREATOR.create(bookingJson);
                            this.editedBooking.setId(oldId);
                        }

                        // Set before the send, so from here on the booking callbacks clear the
                        // guard instead of the block below.
                        submitted = true;

                        if (editing) {
                            bookingClient.updateBooking(this.editedBooking.getId(), bookingJson, (timeMillis != null), this);
                        } else {
                            bookingClient.createBooking(bookingJson, (timeMillis != null), this);
                        }
                    } catch (Exception ex) {
                        PrimaLog.error(ex.getMessage());
                        com.crashlytics.android.Crashlytics.logException(ex);

                        confirmDialogRes(R.string.title_sorry, R.string.edit_error, R.string.dialog_button_ok, "edit_error");
                        hideBusy();
                    }
                } else {
                    showDialogRes(1, R.string.dialog_error_title, R.string.new_booking_no_pickup_location_body);
                }
            } else {
                showDialog(1, getString(R.string.dialog_error_title), errorMessage);
            }

            // Each path that sent nothing clears the guard and busy state here.
            if (!submitted) {
                submitting.set(false);
                hideBusy();
            }
        }
    }


    boolean pendingSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_booking);

        editedBooking = getIntent().getParcelableExtra("edit");
        editing = editedBooking != null;

        state = getIntent().getParcelableExtra("state");

        airport = state.isOverseasFlight;
        airportPickup = state.isIntlFlight;

        location = getIntent().getParcelableExtra("location");

        shaken = getIntent().getExtras().getBoolean("shaked");

        // On a fresh start the fragment is created. After recreation the existing fragment is
        // found by its tag "frg_booking".
        if (savedInstanceState == null) {

            this.bookingFragment = BookingConfirmFragment.newInstance(state, editing, shaken);
            showFragmentTagged(this.bookingFragment, R.id.content, "frg_booking", false);
        } else {
            this.bookingFragment = (BookingConfirmFragment) getSupportFragmentManager().findFragmentByTag("frg_booking");
        }

        quoteLoader = new QuoteLoader(this, this);
        bookingClient = BookingService.create(this);
    }

    /**
     * Shared by the fee error and quote error dialogs.
     */
    private DialogButtonListener dialogListener = new ConfirmBookingDialogListener(this);

    /**
     * The result is set before finish, so the caller receives RESULT_OK.
     */
    void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void openPickupPicker() {
        Intent pickupIntent = null;
        if (state.isOverseasFlight) {
            if (airportPickup) {
                pickupIntent = new Intent(this, NewBookingActivity.class);
            } else {
                pickupIntent = new Intent(this, ChooseAirportBookingType.class);
            }
        } else {
            pickupIntent = new Intent(this, NewBookingActivity.class);
        }

        pickupIntent.putExtra("state", (Parcelable) state);
        pickupIntent.putExtra("location", location);
        if (state.hasAllocatedHours) {
            pickupIntent.putExtra("quick", true);
        }
        pickupIntent.putExtra("for_result", true);
        pickupIntent.putExtra("airport_pickup", !airportPickup);

        startActivityForResult(pickupIntent, 2);
    }

    @Override
    public void openDropoffPicker() {
        Intent dropoffIntent = null;
        if (state.isOverseasFlight) {
            if (airportPickup) {
                dropoffIntent = new Intent(this, ChooseAirportBookingType.class);
            } else {
                dropoffIntent = new Intent(this, DropoffActivity.class);
            }
        } else {
            dropoffIntent = new Intent(this, DropoffActivity.class);
        }

        dropoffIntent.putExtra("state", (Parcelable) state);
        dropoffIntent.putExtra("location", location);
        dropoffIntent.putExtra("for_result", true);
        dropoffIntent.putExtra("airport_pickup", !airportPickup);

        startActivityForResult(dropoffIntent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            finishWithOk();
        }


        if (resultCode == RESULT_OK) {
            if (data == null) {
                finishWithOk();
            } else if (requestCode == 2 || requestCode == 3) {

                state = data.getParcelableExtra("state");

                if (bookingFragment == null) {
                    // Looked up again by tag in case the field is null.
                    bookingFragment = (BookingConfirmFragment) getSupportFragmentManager().findFragmentByTag("frg_booking");
                }

                //booking data to ui
                bookingFragment.updateAddresses(state.pickup, state.dropoff, state);

                requestQuote();

                startPotentialBookingService();
            }
        }
    }
}
