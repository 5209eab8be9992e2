/*
 * Shows a booking for the passenger to confirm: pickup and dropoff, time, fee, notes, vehicle and,
 * in hourly mode, a number of hours. newInstance packs the booking state into the arguments, and
 * onCreate unpacks it into fields. onCreateView then picks a layout and fills it, and
 * onViewCreated wires clicks, starts the vehicle load and asks the host activity for a quote. The
 * host activity must implement BookingCallbacks, which takes quote, booking and navigation
 * requests. Vehicle and hour-rate results come back through onVehicles and onHourRates, and the
 * helper listener classes read and write fields such as bookingTime, rootView and the dialogs
 * directly.
 */
package com.evvovo.passenger.booking;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.HourRate;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.model.VehicleData;
import com.dalvovex.limopsdk.passenger.FareApi;
import com.dalvovex.limopsdk.passenger.HourRatesCallback;
import com.dalvovex.limopsdk.passenger.VehicleService;
import com.dalvovex.limopsdk.passenger.VehiclesCallback;
import com.belbelia.dialog2.DateTimeDialog;
import com.belbelia.dialog2.DateTimeDialogListener;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.dialogs.HourRateListener;
import com.evvovo.passenger.dialogs.HourRatesDialog;
import com.evvovo.passenger.dialogs.MessageDialog;
import com.evvovo.passenger.dialogs.VehicleSelectListener;
import com.evvovo.passenger.dialogs.VehiclesDialog;
import com.evvovo.passenger.location.CityCoordinates;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.BaseSupportFragment;
import com.evvovo.passenger.helpers.ArrivalArea;
import com.evvovo.passenger.helpers.BookingDataLite;
import com.evvovo.passenger.helpers.TripDirection;
import com.evvovo.passenger.views.AddressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookingConfirmFragment extends BaseSupportFragment implements HourRatesCallback,
        VehiclesCallback, VehicleSelectListener, HourRateListener {
    /**
     * Filled in onCreate from isOverseasFlight and isIntlFlight. In onCreateView, airportPickup
     * alone picks the airport pickup layout and both together pick the airport dropoff layout;
     * without airportPickup the standard layout is used.
     */
    protected boolean airportPickup;
    protected boolean airportDropoff;
    protected ArrivalArea airlineType;
    protected EditText couponField;
    protected ViewGroup rootView;
    RadioButton bookNowRadio;
    RadioButton bookLaterRadio;
    RadioButton cashRadio;
    protected LocationData pickupLocation;
    protected LocationData dropoffLocation;
    VehiclesDialog vehicleDialog;
    HourRatesDialog rateDialog;
    private TextView vehicleSpinner;
    private TextView hoursSpinner;
    /**
     * Counts hour-rate requests. startRateLoad adds one, and onHourRates retries on failure while
     * the count is below 5, then resets it to 0 on success. From 0, the first request makes it 1
     * and four failed retries take it to 5, so at most 5 requests go out. After such a run it
     * stays at 5, so a later startRateLoad makes it 6 and that request gets no retries.
     */
    private int retryCount = 0;
    /**
     * Kept in the arguments, so a fragment recreated by the system keeps it.
     */
    boolean shaked = false;

    /** Holds reference to the current active hours */
    public float selectedRate = 0f;

    /** Disable actions while listing hour rates */
    public boolean loading = true;

    /**
     * Index of the rate matching selectedRate; when no rate matches it keeps its earlier value,
     * which is 0 on the first load.
     */
    int selectedRateIndex = 0;

    /**
     * Set to this in onAttach; showDialog makes it the target of each MessageDialog it opens.
     */
    protected Fragment targetFragment;
    protected String feeText = "";
    protected String notes = "";
    protected TripDirection tripType = TripDirection.unspecified;
    protected boolean hasRawAddress = false;
    /**
     * Set in onViewCreated when no dropoff is known, in which case no quote is requested there.
     */
    protected Boolean pendingLoad = false;
    protected Boolean pendingBooking = false;
    /**
     * -1 until onCreate copies the state's vehicle category, then changed by onVehicleSelected; it
     * is sent with each hour-rate request.
     */
    protected int vehicleId = -1;
    protected ArrayList<VehicleData> vehicles = new ArrayList<VehicleData>();
    String feeNotes = "";
    /**
     * Hourly mode, taken from the state's hasAllocatedHours: the dropoff and fee are hidden, the
     * hours row is kept, and rates are loaded in place of quotes.
     */
    boolean hideDropoff = false;
    boolean hideDiscount = false;
    private View.OnClickListener clickListener = new ButtonClickListener(this);
    private String flightNumber;
    /**
     * Null means book now or no time chosen. ButtonClickListener and DateTimeCallback write this
     * field directly.
     */
    Date bookingTime = null;
    /**
     * One instance, given both to new pickers and to pickers restored in onCreate.
     */
    DateTimeDialogListener dateTimeListener = new DateTimeCallback(this);

    /**
     * Created in onCreate from the activity. onViewCreated and startRateLoad use them, so they
     * depend on onCreate having run first.
     */
    private VehicleService vehicleLoader;
    private FareApi rateLoader;

    /**
     * Runs when the fee check-error text is tapped, and asks the activity for the quote again.
     */
    final void onCheckErrorClicked() {
        if (getActivity() != null) {
            ((BookingCallbacks) getActivity()).requestQuote();
        }
    }

    private void startRateLoad() {
        loading = true;
        // Bound before the request because onHourRates writes the rate label into it; rootView
        // must already exist.
        hoursSpinner = (TextView) rootView.findViewById(R.id.spinner_hours);
        retryCount++;
        rateLoader.getHourRates(getVehicleId(), this);
    }

    /**
     * The arguments survive recreation, so onCreate reads everything from them. A null pickup
     * throws before the arguments are set.
     */
    public static BookingConfirmFragment newInstance(BookingDataLite state, boolean hideDiscount, boolean shaked) {
        BookingConfirmFragment frg = new BookingConfirmFragment();
        if (state.pickup == null) {
            throw new NullPointerException("Pickup location cannot be null");
        }

        Bundle args = new Bundle();
        args.putParcelable("state", state);
        args.putBoolean("hide_discount", hideDiscount);
        args.putBoolean("shaked", shaked);
        frg.setArguments(args);
        return frg;
    }

    /**
     * The output is the same whatever airportPickup is: day/month/year with a 12-hour clock and an
     * AM/PM marker. It is fixed to Locale.US, so it does not follow the device locale.
     */
    static String formatDateTime(Date dt, boolean airportPickup) {
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(dt);
    }

    /**
     * Called from onCreateView; getCouponCode needs it to have run.
     */
    private void bindCouponField() {
        couponField = (EditText) rootView.findViewById(R.id.et_coupon);
    }

    /**
     * Formats the fee bold and enlarged, followed by the currency in a lighter text color
     * @return SpannableStringBuilder instance
     */
    private CharSequence buildFeeText(String txt) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // For "120", len is 3, so the bold and 1.5x size spans cover "120" but not the appended
        // space. start is then 4, and the gray color covers only the currency text that follows.
        int len = (txt + " ").length() - 1;
        ssb.append(txt + " ");
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, len, 0);
        ssb.setSpan(new RelativeSizeSpan(1.5f), 0, len, 0);

        int start = ssb.length();

        // Append the Saudi Riyal
        String sar = getString(R.string.SAR);
        ssb.append(sar);

        // Format the new text
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_gray_1)),
                start,
                start + sar.length(),
                0);
        return ssb;
    }

    void sendNotes(String type) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).trackButtonPress(type);
        }
    }

    public int getVehicleId() {
        return vehicleId;
    }

    /**
     * Needs onCreate to have filled the fields. The pickup and dropoff views, linDiscount,
     * imgDiscount, tvFeeNotes, et_coupon and btnEdit are used without null checks, so each layout
     * must contain them; linHours and the radio buttons are checked for null.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (airportPickup) {
            if (!airportDropoff) {
                rootView = (ViewGroup) inflater.inflate(R.layout.confirm_airport_pickup_booking_fragment,
                        container, false);
            } else {
                rootView = (ViewGroup) inflater.inflate(R.layout.confirm_airport_dropoff_booking_fragment,
                        container, false);
            }
        } else {
                rootView = (ViewGroup) inflater.inflate(R.layout.frg_confirm_booking, container, false);
        }

        if(hideDiscount) {
            rootView.findViewById(R.id.linDiscount).setVisibility(View.GONE);
        }


        // Hourly mode hides the dropoff and fee. Otherwise the hours row is hidden, and since not
        // every layout has it, it is checked for null first.
        if(hideDropoff) {
            View vDropoffLocation = rootView.findViewById(R.id.vDropoffLocation);
            vDropoffLocation.setVisibility(View.GONE);
            View linFee = rootView.findViewById(R.id.linFee);
            linFee.setVisibility(View.GONE);

        } else {

            View linHours = rootView.findViewById(R.id.linHours);
            if(linHours != null ) linHours.setVisibility(View.GONE);

        }

        rootView.findViewById(R.id.imgDiscount).setOnClickListener(clickListener);

        bookNowRadio = (RadioButton) rootView.findViewById(R.id.radioBookNow);
        bookLaterRadio = (RadioButton) rootView.findViewById(R.id.radioBookLater);
        cashRadio = (RadioButton)rootView.findViewById(R.id.radioPaymentCash);

        // This is checked before the book-now listener is attached below, so it cannot fire that
        // listener.
        if(bookingTime != null && bookLaterRadio != null) bookLaterRadio.setChecked(true);

        if(bookNowRadio != null)
            bookNowRadio.setOnCheckedChangeListener(new BookNowCheckListener(this));

        //bind booking time field and set it if available
        if(bookingTime != null && (!(airportPickup && airportDropoff) || (bookingTime!=null))) {
            setBookingTime(bookingTime);
        } else {
            com.common.ui.ViewUtils.setVisibility(rootView, R.id.linBookingTime, View.GONE);
        }

        // For an airport pickup with no time yet, the default is two hours from now. It is set
        // directly, without going through validatePickupTime.
        if(airportPickup && !airportDropoff) {
            if(bookingTime == null) {
                Calendar booktime = Calendar.getInstance();
                booktime.setTime(new Date());
                booktime.add(Calendar.HOUR, 2);
                setBookingTime(booktime.getTime());
            } else {
                setBookingTime(bookingTime);
            }

        }


        TextView flightNumView = (TextView) rootView.findViewById(R.id.tv_flightNum);
        if (flightNumView != null && !TextUtils.isEmpty(flightNumber)) {
            flightNumView.setText(flightNumber);
        }

        final AddressView pickupView = (AddressView) rootView.findViewById(R.id.vPickUpLocation);

        AddressView dropoffView = (AddressView) rootView.findViewById(R.id.vDropoffLocation);
        pickupView.setOnClickListener(clickListener);
        dropoffView.setOnClickListener(clickListener);

        showFee(feeText);

        pickupView.setAddress(pickupLocation);

        // A set trip direction shows the dropoff with a one-way or round-trip label. A raw address
        // comes next. Otherwise the plain address is shown, unless in hourly mode or with no
        // dropoff.
        if (tripType != TripDirection.unspecified) {
            dropoffView.setAddressWithName(dropoffLocation,
                    tripType == TripDirection.one_way
                            ? getString(R.string.mecca_trip_one_way)
                            : getString(R.string.mecca_trip_round_trip));
        } else if (hasRawAddress) {
            dropoffView.setRawAddress(dropoffLocation);
        } else {
            if (!hideDropoff && dropoffLocation != null) dropoffView.setAddress(dropoffLocation);
        }

        // Titles the pickup by arrival area; any other area clears the pickup view.
        if(airportPickup && !airportDropoff) {
            if(airlineType == ArrivalArea.local) {
                pickupView.setTitle(getString(R.string.str_local_airlines));
            } else if(airlineType == ArrivalArea.overseas) {
                pickupView.setTitle(getString(R.string.str_overseas_airlines));
            } else {
                pickupView.reset();
            }

        }

        // With both airport flags set, both address views are reset, overriding what was set
        // above.
        if(airportPickup && airportDropoff) {
            dropoffView.reset();
            pickupView.reset();
        }

        pickupView.setVisibility(View.VISIBLE);
        if(!hideDropoff) dropoffView.setVisibility(View.VISIBLE);

        showNotes(notes);

        bindCouponField();

        rootView.findViewById(R.id.tvFeeNotes).setOnClickListener(new FeeNotesClickListener(this));

        ((EditText)rootView.findViewById(R.id.et_coupon)).addTextChangedListener(new CouponTextWatcher(this));

        rootView.findViewById(R.id.btnEdit).setOnClickListener(clickListener);

        // INVISIBLE rather than GONE keeps the space of the hidden rows in the layout.
        if(shaked){
            Log.i("shakedbook", "Shaked");
            com.common.ui.ViewUtils.setVisibility(rootView, R.id.bookingTimeLayout, View.INVISIBLE);
            rootView.findViewById(R.id.linBookingTime).setVisibility(View.INVISIBLE);
            com.common.ui.ViewUtils.setVisibility(rootView, R.id.linHours, View.INVISIBLE);
            com.common.ui.ViewUtils.setVisibility(rootView, R.id.pricebykilometers, View.VISIBLE);
        }

        return rootView;
    }


    /**
     * Rules, checked in order with the last failing one setting the message. A time in the past
     * fails. A time less than 2 hours ahead fails. A time more than 7 days ahead fails. A time
     * beyond the number of days returned by getMaxDaysAhead also fails. Any failure shows an error
     * dialog, and the method returns false.
     */
    protected Boolean validatePickupTime(Date pickupTime) {
        Long pickupMillis = pickupTime.getTime();
        Boolean valid = true;
        if (valid) {
            int maxDays = CityCoordinates.getMaxDaysAhead();
            String message = "";
            if (pickupMillis != null) {
                Long diff = (pickupMillis - System.currentTimeMillis());
                if (diff > 0) {
                    // With maxDays of 3, a time 4 days ahead fails here with the too-far-ahead
                    // message. At 8 days the week check below also fails, and its message replaces
                    // this one.
                    if (diff > (5 * 60 * 60 * 1000) && diff > (1000L * 60 * 60 * 24 * maxDays)) {
                        valid = false;
                        message = getString(R.string.new_booking_pickup_date_too_ahead_body_fmt,
                                maxDays);
                    }
                } else {
                    valid = false;
                    message = getString(R.string.new_booking_pickup_date_already_passed);
                }
                // A time 10 minutes in the past first gets the already-passed message. Its
                // negative diff is also under two hours, so that message is replaced here.
                if (diff < 2 * 60 * 60 * 1000) {
                    valid = false;
                    message = getString(R.string.new_booking_pickup_date_less_than_two_hours);
                }
                if (diff > 7 * 24 * 60 * 60 * 1000) {
                    valid = false;
                    message = getString(R.string.new_booking_pickup_date_more_than_week);
                }
                if (!valid) {
                    showAlert( 1, getString(R.string.dialog_error_title), message);
                }
            }
        }
        return valid;
    }

     protected void showAlert(int type, String title, String message) {
        showDialog(type, title, message, null);
    }

    /**
     * Each dialog is shown under the genericdialog tag and targets targetFragment. Any exception
     * while building or showing it, such as a null activity after detach, is logged and no dialog
     * appears.
     */
    protected void showDialog(int type, String title, String message, String tag) {
        try {
            MessageDialog frg = MessageDialog.newInstance(type, title, message);

            frg.setTargetFragment(targetFragment, 0);
            frg.show(getActivity().getSupportFragmentManager(), "genericdialog");
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // MessageDialog results reach this fragment through the target that showDialog sets.
        targetFragment = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragments must come from newInstance: without the arguments bundle or its state, the
        // reads below throw.
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        BookingDataLite state = args.getParcelable("state");
        hideDiscount = args.getBoolean("hide_discount", false);
        shaked = args.getBoolean("shaked", false);
        hideDropoff = state.hasAllocatedHours;

        pickupLocation = state.pickup;
        dropoffLocation = state.dropoff;
        feeText = state.flightDetails;
        // A category of 0 is treated as vehicle 1; any other value is kept as is.
        vehicleId = state.vehicleCategory == 0 ? 1 : state.vehicleCategory;
        airportPickup = state.isOverseasFlight;
        airportDropoff = state.isIntlFlight;
        airlineType = state.arrivalArea;
        selectedRate = state.allocatedHours;

        // Stored through setBookingTime before the view exists. It relies on ViewUtils accepting
        // a null root at this point.
        Date bookingTime = state.pickupTime;
        // The local bookingTime shadows the field; setBookingTime is what stores it in the field.
        if(bookingTime != null) setBookingTime(bookingTime);

        notes = state.getLocationText();
        tripType = state.getTripType();

        // Either pickup kind makes onCreateView show the dropoff as a raw address, unless a trip
        // direction is set.
        hasRawAddress = state.isNowPickup() || state.isLaterPickup();

        flightNumber = state.getReference();

        vehicleLoader = VehicleService.create(getActivity());
        rateLoader = FareApi.create(getActivity());

        // Re-attach listeners to dialogs restored after the fragment was recreated
        if(savedInstanceState != null) {
            // The fragment manager restores shown dialogs under their tags. Setting the listener
            // again sends their results to this new instance.
            vehicleDialog = (VehiclesDialog) getFragmentManager().findFragmentByTag("vehicles");
            if (vehicleDialog != null) {
                vehicleDialog.setListener(this);
            }

            rateDialog = (HourRatesDialog) getFragmentManager().findFragmentByTag("rates");
            if (rateDialog != null) {
                rateDialog.setListener(this);
            }

            DateTimeDialog frg = (DateTimeDialog) getFragmentManager().findFragmentByTag("datetimepicker");
            if(frg != null) {
                frg.setListener(dateTimeListener);
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getActivity() != null) {
            BookingCallbacks act = (BookingCallbacks) getActivity();

            // Vehicles reload each time the view is created; onVehicles shows the state's vehicle.
            vehicles = new ArrayList<VehicleData>();
            vehicleLoader.loadVehicles(this); //this calls onVehicles as a callback

            // Not every layout has every id, hence the null check.
            int[] clickables = new int[] {R.id.btnNotesForDriver, R.id.btnCancel, R.id.radioPaymentCard, R.id.imgConfirmBooking, R.id.radioBookLater, R.id.radioBookNow, R.id.imgHome, R.id.vPickUpLocation, R.id.vDropoffLocation, R.id.tvBookingTime, R.id.imgBack, R.id.btnEdit, R.id.tvCheckError };

            for (int clickable : clickables) {
                View child = rootView.findViewById(clickable);

                if (child != null) {
                    child.setOnClickListener(clickListener);
                }
            }

            if (!airportDropoff) {
                View bookingTimeView = rootView.findViewById(R.id.tvBookingTime);
                bookingTimeView.setOnClickListener(clickListener);
            }

            // A quote needs a dropoff; without one the load is left pending.
            if (dropoffLocation != null) {
                act.requestQuote();
            } else {
                pendingLoad = true;
            }

            // In hourly mode the rates load now, and again each time a vehicle is picked.
            if(hideDropoff) {
                startRateLoad();
            }
        }
    }

    @Override
    public void onHourRateSelected(HourRate rate) {
        // Only stores the hours and the label; no quote or rate request follows.
        selectedRate = rate.hours;
        if (hoursSpinner != null) {
            hoursSpinner.setText(rate.label);
        }
    }

    /**
     * Any exception during the update is caught and dropped, and the remaining steps are skipped.
     * Unlike onCreateView, both airport flags together reset only the dropoff view here.
     */
    public void updateAddresses(LocationData pick, LocationData drop, BookingDataLite state) {
        try {
            AddressView pickupView = (AddressView) rootView.findViewById(R.id.vPickUpLocation);
            AddressView dropoffView = (AddressView) rootView.findViewById(R.id.vDropoffLocation);
            pickupView.setAddress(pick);
            dropoffView.setAddress(drop);

            if(state.isOverseasFlight) {
                if(state.isIntlFlight) {
                    dropoffView.reset();
                } else {
                    airlineType = state.arrivalArea;
                    if(airlineType == ArrivalArea.local) {
                        pickupView.setTitle(getString(R.string.str_local_airlines));
                    } else if(airlineType == ArrivalArea.overseas) {
                        pickupView.setTitle(getString(R.string.str_overseas_airlines));
                    } else {
                        pickupView.reset();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // VehicleSelectListener ------------------------------------------------------------------------------------

    @Override
    public void onVehicleSelected(VehicleData vehicle) {
        BookingCallbacks act = (BookingCallbacks) getActivity();
        // vehicleSpinner is bound in onVehicles, so this expects a vehicle list to have loaded.
        vehicleSpinner.setText(vehicle.getLocalizedName());

        vehicleId = vehicle.getVehicleId();
        ((BookingCallbacks) getActivity()).onPassengersChanged(vehicleId);

        // A new vehicle needs a new quote, or in hourly mode new rates, since rates are requested
        // per vehicle id.
        if(!hideDropoff)
            act.requestQuote();
        else { //Show hour rate dropdowns
            startRateLoad();
        }
    }

    /**
     * On failure or an empty list the vehicle picker stays hidden. On success the vehicle whose id
     * is vehicleId is shown (the first when none matches); vehicleId changes when the user picks one.
     */
    @Override public void onVehicles(ArrayList<VehicleData> vehicles, ApiResponse<VehicleData> response) {
        if (!response.isSuccess() || vehicles.size() <= 0) { //error while retrieving categories
            return;
        }

        this.vehicles = vehicles;

        vehicleSpinner = (TextView) rootView.findViewById(R.id.spinner_vehicle);
        vehicleDialog = VehiclesDialog.newInstance(this.vehicles);
        vehicleDialog.setListener(this);
        VehicleData shown = this.vehicles.get(0);
        // For ids 1, 2, 3 and vehicleId 2, the second vehicle is shown; for vehicleId 9 the first
        // stays. With duplicate ids the last match wins.
        for (VehicleData vehicle : this.vehicles) {
            if (vehicle.getVehicleId() == vehicleId) shown = vehicle;
        }
        vehicleSpinner.setText(shown.getLocalizedName());
        vehicleSpinner.setOnClickListener(clickListener);
        com.common.ui.ViewUtils.setVisibility(rootView, R.id.vehicle_container, View.VISIBLE);
    }

    public String getCouponCode() {
        // couponField is bound in onCreateView, so this needs the view to exist.
        return couponField.getText().toString();
    }

    public void showNotes(String notes){
        this.notes = notes;
        TextView notesView = (TextView) rootView.findViewById(R.id.tv_notes);
        // Empty or null notes show a not-specified placeholder. Nothing happens when the layout
        // has no notes view.
        if (notesView != null && !TextUtils.isEmpty(this.notes)) {
            notesView.setText(notes);
        } else if (notesView != null) {
            notesView.setText(getString(R.string.notes_not_specified));
        }
    }

    // HourRatesCallback ----------------------------------------------------------------------------------------

    @Override
    public void onHourRates(ArrayList<HourRate> hourRates, ApiResponse<HourRate> response) {
        // Retries call the loader directly, not startRateLoad, so loading stays true and
        // hoursSpinner is not bound again. After the limit the method just returns.
        if( !response.isSuccess() ){
            if(retryCount < 5){
                retryCount++;
                rateLoader.getHourRates(getVehicleId(), this);
            }
            return;
        }

        retryCount = 0;

        // Without an activity or a view the rates are dropped, though loading is still cleared.
        if ((getActivity() != null) && (rootView != null) ) {
            rateDialog = HourRatesDialog.newInstance(hourRates);
            rateDialog.setListener(this);

            hoursSpinner.setOnClickListener(clickListener);

            // Rates with hours 2, 4, 6 and selectedRate 4 give index 1. With selectedRate 5
            // nothing matches, so the old index (0 at first) is used and selectedRate becomes 2.
            for (int k = 0; k < hourRates.size(); k++) {
                if (hourRates.get(k).hours == selectedRate) {
                    selectedRateIndex = k;
                    break;
                }
            }

            if (hourRates.size() > 0) {
                 // The range check covers an index left over from a longer earlier list.
                 if(selectedRateIndex < hourRates.size() && selectedRateIndex > -1) {
                    hoursSpinner.setText(hourRates.get(selectedRateIndex).label);
                    selectedRate = hourRates.get(selectedRateIndex).hours;
                } else {
                    hoursSpinner.setText(hourRates.get(0).label);
                    selectedRate = hourRates.get(0).hours;
                }
            } else {
                // An empty list shows a placeholder and leaves selectedRate unchanged.
                hoursSpinner.setText("---");
            }
        }
        this.loading = false;
    }

    /**
     * The tag matches the lookup in onCreate, so a restored picker gets its listener back. A null
     * date opens the picker at the current time.
     */
    protected void showDateTimePicker(Date defaultDate) {
        Date defDate = defaultDate != null ? defaultDate : new Date();

        DateTimeDialog frg = DateTimeDialog.newInstance(defDate, getString(R.string.title_choose_booking_time));

        frg.setShowingTime(false);
        frg.setListener(dateTimeListener);

        frg.show(getFragmentManager(), "datetimepicker");
    }

    public Long getBookingTimeMillis() {
        // Null means there is no time to send: either book now is checked or no time was chosen.
        if( (bookNowRadio != null && bookNowRadio.isChecked()) || bookingTime == null ) return null;

        return bookingTime.getTime();
    }

    /**
     * rootView must exist. The notes row shows only when there is text; tapping it shows feeNotes
     * through FeeNotesClickListener.
     */
    public void setFeeNotes(String txt) {
        feeNotes = txt;
        if(TextUtils.isEmpty(txt))
            rootView.findViewById(R.id.tvFeeNotes).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.tvFeeNotes).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the booking time, or hides its row when the time is null
     */
    public void setBookingTime(Date bookingTime) {
        if (bookingTime == null) {
            com.common.ui.ViewUtils.setVisibility(rootView, R.id.linBookingTime, View.GONE);
        } else {
            com.common.ui.ViewUtils.setVisibility(rootView, R.id.linBookingTime, View.VISIBLE);
            com.common.ui.ViewUtils.setText(rootView, R.id.tvBookingTime, formatDateTime(bookingTime, airportPickup));
        }

        this.bookingTime = bookingTime;
    }

    public void showFee(String feeDesc){
        // Null or empty shows the check-error text, and tapping it asks for the quote again
        // through onCheckErrorClicked.
        if(TextUtils.isEmpty(feeDesc)) {
            rootView.findViewById(R.id.tvCheckError).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tvFee).setVisibility(View.GONE);
        } else {
            try {
                rootView.findViewById(R.id.tvCheckError).setVisibility(View.GONE);
                TextView tvFee = (TextView) rootView.findViewById(R.id.tvFee);
                tvFee.setText(buildFeeText(feeDesc), TextView.BufferType.SPANNABLE);
                tvFee.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
