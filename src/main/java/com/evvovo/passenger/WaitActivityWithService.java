/*
 * Tracking screen for one ongoing booking: it starts BookingTrackingService, shows a map with
 * pickup, dropoff and driver markers, and switches between a waiting panel and a driver panel.
 * Status codes are applied by onTrackingEvent, which onResume also calls with the service's
 * current booking status; each code moves bookingState, the countdown, the cancel views and the
 * dialogs. applyBooking stores booking updates and asks RouteFetcher for a route to the pickup;
 * the route returns through attach and updateMarkers draws it. The camera is saved in MapPrefs on
 * pause and restored when the map is ready.
 */
package com.evvovo.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.dalvovex.limopsdk.passenger.CancelCallback;
import com.common.ui.ViewUtils;
import com.d.directions.Directions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.DriverTrackingFragment;
import com.evvovo.passenger.booking.WaitBookingFragment;
import com.evvovo.passenger.dialogs.CancelBookingDialog;
import com.evvovo.passenger.dialogs.CancelBookingListener;
import com.evvovo.passenger.dialogs.DialogButtonListener;
import com.evvovo.passenger.dialogs.GenericDialog;
import com.evvovo.passenger.callbacks.IntPairListener;
import com.evvovo.passenger.helpers.prefs.BookingPrefs;
import com.evvovo.passenger.helpers.prefs.MapPrefs;
import com.evvovo.passenger.location.RouteFetcher;
import com.evvovo.passenger.location.RouteListener;
import com.evvovo.passenger.services.BookingTrackingService;
import com.evvovo.passenger.util.NoOpMapListener;
import com.evvovo.passenger.views.CountDownView;
import com.evvovo.passenger.views.FinishListener;

public class WaitActivityWithService extends LocationActivity implements View.OnClickListener, CancelCallback, OnMapReadyCallback, IntPairListener, RouteListener
{
	BookingService serviceClient;
	/**
	 * Booking id, sent as the "pk" extra each time the tracking service is started.
	 */
	Long bookingPk;
	
	TextView cancelTimerText;
	CountDownView countDownView;
	View cancelButton;
	View cancelFrame;
	
	GoogleMap map;
	
	/**
	 * Bottom map padding: baseMapPadding plus the last height given to onValues. It is kept so
	 * that a map arriving later gets the same padding.
	 */
	int mapPaddingBottom = 0;
	int baseMapPadding = 0;
	
	SupportMapFragment mapFragment;
	
	private CancelBookingListener cancelDialogListener = new WaitCancelBookingListener(this);
	
	BroadcastReceiver bookingReceiver = new WaitBookingReceiver(this);
	
	WaitBookingFragment waitFragment;
	DriverTrackingFragment driverFragment;
	
	/**
	 * Which panel is shown; setBookingState rebuilds the panels only when this changes.
	 */
	WaitState bookingState = WaitState.WaitingOffice;
	
	/**
	 * True until a fix under 100 m has centred the camera; each resume sets it again.
	 */
	boolean firstFixPending = true;
	
	/**
	 * Last route delivered to attach; it is drawn only while the driver is on the way.
	 */
	Directions route = null;
	
	/**
	 * Current booking. The terminal cases 6, 8, 9, 10 and 11 set it to null, after which
	 * refreshFragments does nothing.
	 */
	BookingData booking = null;
	LocationData pickupLocation = null;
	LocationData dropoffLocation = null;
	
	LatLng lastPosition = null;
	
	Handler timerHandler = new WaitCountdownHandler(this);
	
	boolean cancelRequested = false;
	/**
	 * Set when this screen sends a cancel and cleared on resume; case 8 uses it to choose which
	 * dialog explains the ending.
	 */
	boolean bookingCancelled = false;
	
	boolean timerStarted = false;
	
	/**
	 * Last event code applied, so onResume can tell whether the service's status is new. It starts
	 * at -1, which no case handles, so the first replay always counts as new.
	 */
	int lastEvent = -1;
	
	RouteFetcher routeFetcher;
	
	/**
	 * Builds the launch intent with the booking, its pickup and dropoff, and the pickup
	 * coordinates as map_lat and map_lng for onMapReady. It returns null when either argument is
	 * null; coordinates are added only when present, so otherwise onMapReady falls back to 0.
	 */
	public static Intent createIntent (Context context, BookingData booking)
	{
		Intent intent = null;
		
		if (booking != null && context != null)
		{
			intent = new Intent(context, WaitActivityWithService.class);
			intent.putExtra("booking", booking);
			
			LocationData pickupLocation = booking.getPickup();
			
			if (pickupLocation != null)
			{
				intent.putExtra("pickup", (Parcelable) pickupLocation);
				
				if (pickupLocation.getLatitude() != null)
					intent.putExtra("map_lat", pickupLocation.getLatitude());
				
				if (pickupLocation.getLongitude() != null)
					intent.putExtra("map_lng", pickupLocation.getLongitude());
			}
			
			intent.putExtra("dropoff", (Parcelable) booking.getDropoff());
		}
		
		return intent;
	}
	
	/**
	 * Starts the screen when createIntent gives an intent and returns it, or null when nothing was
	 * started.
	 */
	public static Intent launch (Context context, BookingData booking)
	{
		Intent intent = createIntent(context, booking);
		
		if (intent != null)
			context.startActivity(intent);
		
		return intent;
	}
	
	private void setBookingState (WaitState state)
	{
		if (state != bookingState)
		{
			bookingState = state;
			refreshFragments();
		}
	}
	
	/**
	 * Turns on the my-location dot with its built-in button hidden (imgMyLocation does that job),
	 * plus buildings and traffic. The camera moves to the centre and zoom kept in MapPrefs, which
	 * onPause writes.
	 */
	private void setupMap ()
	{
		map.setMyLocationEnabled(true);
		
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setBuildingsEnabled(true);
		map.setTrafficEnabled(true);
		
		map.getUiSettings().setZoomControlsEnabled(false);
		
		LatLng pos = MapPrefs.getMapCenter(this);
		float zoom = MapPrefs.getMapZoom();
		
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, zoom));
	}
	
	/**
	 * Wires the buttons and sets the first visibility of the cancel views;
	 * onCreate calls it before refreshFragments, which uses those views.
	 */
	private void setupViews ()
	{
		findViewById(R.id.imgHome).setOnClickListener(this);
		findViewById(R.id.imgMapType).setOnClickListener(this);
		findViewById(R.id.imgMyLocation).setOnClickListener(this);
		
		findViewById(R.id.tvCancelTimer).setVisibility(View.INVISIBLE);
		cancelTimerText = (TextView) findViewById(R.id.tvCancelTimer);
		
		cancelButton = findViewById(R.id.vCancel);
		cancelButton.setOnClickListener(this);
		
		cancelFrame = findViewById(R.id.frmCancel);
		cancelFrame.setVisibility(View.GONE);
		cancelFrame.getViewTreeObserver().addOnGlobalLayoutListener(new WaitLayoutListener(this));
		
		countDownView = (CountDownView) findViewById(R.id.vCounter);
		countDownView.setVisibility(View.GONE);
		// finishListener is a field initializer, so it is already set when onCreate reaches this.
		countDownView.listener = finishListener;
	}
	
	/**
	 * Redraws the map from scratch. clear removes everything; then the route line is drawn only in
	 * DriverOnWay, and three markers are added. Status code 5 picks the arrived icon for the
	 * driver. Nothing happens until the map is ready.
	 */
	private void updateMarkers ()
	{		
		if (map != null)
		{
			map.clear();
			
			boolean hasPickup = pickupLocation != null;
			boolean hasDropoff = dropoffLocation != null;
			
			if (route != null && route.points != null && bookingState == WaitState.DriverOnWay)
			{				
				PolylineOptions line = new PolylineOptions().width(5f).color(0xffed3645);
				
				for (int idx = 0; idx < route.points.size(); idx++)
					line.add(route.points.get(idx));
				
				map.addPolyline(line);
			}
			
			// Markers start at 0,0 and are hidden below whenever their location is missing, so
			// none is ever shown at that point.
			Marker userMarker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.user_location)));
			Marker destMarker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_flag)));
			Marker driverMarker;
			
			if (booking != null && booking.getStatusCode() == 5)
				driverMarker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.arrived)));
			else
				driverMarker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.driver_marker)));
			
			if (hasPickup)
				userMarker.setPosition(pickupLocation.toLatLng());
			
			if (hasDropoff)
				destMarker.setPosition(dropoffLocation.toLatLng());
			
			userMarker.setVisible(hasPickup);
			destMarker.setVisible(hasDropoff);
			
			if (booking != null && booking.isLocated())
			{
				driverMarker.setVisible(true);
				driverMarker.setPosition(new LatLng(booking.getLatitude(), booking.getLongitude()));
			}
			else
			{
				driverMarker.setVisible(false);
			}
		}
	}
	
	/**
	 * Shows the panel for bookingState and redraws the map; with no booking it does nothing.
	 * WaitingOffice always builds a fresh wait panel and resets the cancel views, while
	 * DriverOnWay builds the driver panel once and afterwards only passes it the booking.
	 */
	private void refreshFragments ()
	{
		if (booking != null)
		{
			switch (bookingState)
			{
				case WaitingOffice:
					removeFragment(driverFragment);
					// A driver assigned again gets a new panel.
					driverFragment = null;
					waitFragment = WaitBookingFragment.newInstance(booking.getMessage());
					showFragmentTagged(waitFragment, R.id.frmFragmentContainer, "WaitFragment", false);
					
					cancelFrame.setVisibility(View.GONE);
					
					cancelButton.setVisibility(View.VISIBLE);
					cancelTimerText.setVisibility(View.INVISIBLE);
					
					break;
				
				case DriverOnWay:
					removeFragment(waitFragment);
					
					if (booking != null)
					{
						if (driverFragment == null)
						{
							driverFragment = DriverTrackingFragment.newInstance(booking);
							showFragmentTagged(driverFragment, R.id.frmFragmentContainer, "DriverFragment", false);
						}
						else
						{
							driverFragment.updateBooking(booking);
						}
					}
					break;
			}
			
			updateMarkers();
		}
	}
	
	/**
	 * Finishes with RESULT_OK; used by back, by home, and by onCreate when there is no ongoing
	 * booking to show.
	 */
	final void finishOk ()
	{
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Example: with baseMapPadding 0 and a reported height of 240, the padding becomes 240. The
	 * value is stored even with no map, so onMapReady can apply it.
	 */
	@Override
	public void onValues (int width, int height)
	{
		mapPaddingBottom = baseMapPadding + height;
		
		if (map != null)
			map.setPadding(0, 0, 0, mapPaddingBottom);
	}
	
	/**
	 * Applies one status code to the screen. isNew is false when a code already applied is
	 * replayed, which stops a running countdown from restarting. Codes with no case, such as 3,
	 * only update lastEvent.
	 */
	public void onTrackingEvent (int event, boolean isNew)
	{
		Log.d("service", "a-" + event);
		lastEvent = event;
		
		switch (event)
		{
			// 0 and 1 mean waiting: a new event restarts the countdown, and the driver panel and
			// address fields are reset. timerStarted is cleared so the next 2 starts the timer
			// again.
			case 0:
			case 1:
				setBookingState(WaitState.WaitingOffice);
				
				if (isNew)
				{
					countDownView.cancel();
					countDownView.start();
				}
				
				countDownView.setVisibility(View.VISIBLE);
				
				if (driverFragment != null)
					driverFragment.reset();
				
				if (booking != null)
					booking.clearAddressFields();
				
				timerStarted = false;
				
				findViewById(R.id.tvCancelTimer).setVisibility(View.INVISIBLE);
				cancelFrame.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				
				break;
			
			// For 2, a new event stops the countdown and dismisses its dialog. The timer message
			// is sent at most once until a 0 or 1 clears timerStarted.
			case 2:
				setBookingState(WaitState.DriverOnWay);
				
				if (isNew)
				{
					countDownView.stopAndHide();
					dismissFragment("counter_dlg");
				}
				
				if (!timerStarted) 
				{
					timerHandler.sendEmptyMessage(0);
					timerStarted = true;
				}
				ViewUtils.setVisibility(this, R.id.tvCancelTimer, View.VISIBLE);
				
				break;
			
			// For 4 and 7, the cancel options close and the driver panel shows the welcome-aboard
			// text.
			case 4:
			case 7:
				cancelFrame.setVisibility(View.GONE);
				dismissFragment("cancel_booking_dlg");
				
				setBookingState(WaitState.DriverOnWay);
				
				if (driverFragment != null)
				{
					driverFragment.setStatusText(getString(R.string.notif_welcome_aboard));
				}
				
				break;
			
			case 5:
				setBookingState(WaitState.DriverOnWay);
				
				if (driverFragment != null)
				{
					driverFragment.setStatusText(getString(R.string.notif_im_waiting));
				}
				
				break;
			
			// For 6, the stored booking time is reset and the screen closes without a dialog.
			case 6:
				countDownView.stopAndHide();
				BookingPrefs.saveBookTime(0);
				booking = null;
				
				finish();
				
				break;
			
			// For 8, the dialog depends on whether this screen asked for the cancel: the cancelled
			// message if it did, otherwise the no-car message.
			case 8:
				hideBusy();
				countDownView.stopAndHide();
				
				if (bookingCancelled)
				{
					showOneButtonDialogRes(R.string.title_cancel, R.string.msg_booking_cancelled, R.string.button_ok, "booking_cancelled");
				}
				else
				{
					showMessageDialog(getString(R.string.title_prima), getString(R.string.notif_no_car_available), getString(R.string.button_ok), null, 1, "booking_cancelled");
				}
				
				BookingPrefs.saveBookTime(0);
				booking = null;
				
				break;
			
			case 9:
				countDownView.stopAndHide();
				BookingPrefs.saveBookTime(0);
				booking = null;
				
				showMessageDialog(getString(R.string.title_prima), getString(R.string.notif_no_car_available), getString(R.string.button_ok), null, 1, "booking_no_van");
				
				break;
			
			case 10:
			case 11:
				hideBusy();
				countDownView.stopAndHide();
				
				// 11 picks the operator message and 10 the driver message.
				int errorTitle = event == 11 ? R.string.notif_cancelled_by_operator : R.string.notif_cancelled_by_driver;
				showMessageDialog(getString(R.string.title_prima), getString(errorTitle), getString(R.string.button_ok), null, 1, "booking_cancelled");
				
				BookingPrefs.saveBookTime(0);
				booking = null;
				
				break;
		}
	}
	
	/**
	 * Sends a cancel with no reason; the reply comes to onCancelled.
	 */
	public void cancelAfterWait (long pk)
	{
		serviceClient.cancelAfterWait(pk, this);
	}
	
	FinishListener finishListener = new WaitCancelCallback(this);
	
	/**
	 * Only hides the busy indicator, whatever the response; the screen's outcome is left to
	 * onTrackingEvent.
	 */
	@Override
	public void onCancelled (long pk, ApiResponse response)
	{
		hideBusy();
	}
	
	/**
	 * Records that this screen asked for the cancel, so case 8 shows the cancelled dialog, then
	 * shows busy and sends the request with the given reason.
	 */
	public void cancelBooking (long pk, String reason)
	{
		bookingCancelled = true;
		showBusy();
		
		serviceClient.cancelBooking(pk, reason, this);
	}
	
	/**
	 * Acts only once the base class reports an accurate fix and the map exists. The first fix
	 * under 100 m accuracy (Location accuracy is in metres) animates the camera to zoom 15; later
	 * fixes do not move it until a resume re-arms firstFixPending. Each such fix still redraws the
	 * markers.
	 */
	@Override
	protected void onLocationUpdate (Location location)
	{
		super.onLocationUpdate(location);
		
		if (hasAccurateFix && map != null)
		{
			if (firstFixPending && location.getAccuracy() < 100)
			{
				firstFixPending = false;
				LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
			}
			
			this.lastLocation = location;
			
			updateMarkers();
		}
	}
	
	/**
	 * Stores the new route, gives it to the driver panel, and redraws. Any exception from the
	 * panel is swallowed, including a null panel before a driver is assigned, so the map still
	 * updates.
	 */
	@Override
	public void attach (Directions route)
	{
		this.route = route;
		
		try
		{
			driverFragment.updateDistance(route);
		}
		catch (Exception e)
		{
		}
		
		updateMarkers();
	}	
	
	/**
	 * Updates are ignored while paused. A route is fetched only for an ongoing booking with an
	 * address and a pickup, from the driver's position when known.
	 */
	public void applyBooking (BookingData booking)
	{
		if (! isPaused() && booking != null)
		{
			this.booking = booking;
			
			// The route leads to the pickup, so none is fetched without one.
			if (booking.isOngoing() && booking.hasAddress() && pickupLocation != null)
			{
				LatLng driver = booking.hasCoordinates() ? new LatLng(booking.getLatitude(), booking.getLongitude()) : null;
				
				routeFetcher.fetchRoute(driver, pickupLocation.toLatLng());
			}
		}
	}
	
	/**
	 * Keeps the map, applies setupMap, then moves to map_lat and map_lng. createIntent does not
	 * set map_zoom, so the default applies: 15, or 0, the whole-world view, when both coordinates
	 * are 0.
	 */
	@Override
	public void onMapReady (GoogleMap map)
	{
		if (map != null)
		{
			this.map = map;
			
			// The saved camera comes first, so the booking's own position below wins.
			setupMap();
			
			Bundle extras = getIntent().getExtras();
			
			if (extras != null)
			{
				double lat = extras.getDouble("map_lat", 0);
				double lng = extras.getDouble("map_lng", 0);
				
				float zoom = extras.getFloat("map_zoom", lat == 0 && lng == 0 ? 0 : 15);
				
				this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
			}
			
			// Padding reported before the map existed is applied now through onValues.
			if (mapPaddingBottom > 0)
				onValues(0, mapPaddingBottom);
		}
	}
	
	/**
	 * Button presses from every dialog opened by showMessageDialog go to this listener.
	 */
	DialogButtonListener dialogListener = new WaitDialogListener(this);
	
	/**
	 * Shows a GenericDialog under the given tag, replacing any fragment already holding that tag
	 * and adding a back-stack entry. Nothing is shown while paused. executePendingTransactions
	 * makes the dialog present at once, so a later lookup or dismissal by tag finds it.
	 */
	public void showMessageDialog (String title, String message, String btn1, String btn2, int iconId, String tag)
	{
		if (! isPaused())
		{
			GenericDialog dialog = GenericDialog.newInstance(title, message, btn1, btn2, iconId);
			dialog.listener = dialogListener;
			
			android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			
			android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
			
			if (prev != null)
				fragmentTransaction.remove(prev);
			
			fragmentTransaction.addToBackStack(null);
			
			dialog.show(fragmentTransaction, tag);
			getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	@Override
	public boolean usesCustomTitle()
	{
		return false;
	}

	/**
	 * Follows the same pattern under cancel_booking_dlg but adds no back-stack entry. The listener
	 * set here is a plain field, so onCreate sets it again after recreation.
	 */
	public void showCancelDialog()
	{
		if (! isPaused())
		{
			CancelBookingDialog cancelDialog = CancelBookingDialog.newInstance(false);
			
			android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			
			android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("cancel_booking_dlg");
			
			if (prev != null)
				fragmentTransaction.remove(prev);
			
			cancelDialog.listener = cancelDialogListener;
			
			cancelDialog.show(fragmentTransaction, "cancel_booking_dlg");
			getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Back finishes with RESULT_OK instead of the default cancelled result.
	 */
	@Override
	public void onBackPressed ()
	{
		finishOk();
	}
	
	@Override
	public void onClick (View btn)
	{
		switch (btn.getId())
		{
			case R.id.vCancel:
				showCancelDialog();
				break;
			
			case R.id.imgHome:
				finishOk();
				break;
			
			// Animates to the map's own location at zoom 15 over 2 seconds; nothing happens while
			// the map has no location.
			case R.id.imgMyLocation:
				
				if (map != null)
				{
					Location location = map.getMyLocation();
					
					if (location != null)
					{
						LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15), 2000, new NoOpMapListener());
					}
				}
				
				break;
			
			case R.id.imgMapType:
				
				if (map != null)
				{
					// Switches between normal and hybrid, and any other type becomes normal; the
					// icon then follows the new type.
					map.setMapType(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL);
					ViewUtils.setImageResource(this, R.id.imgMapType, map.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? R.drawable.street_map : R.drawable.sat_map);
				}
				
				break;
		}
	}
	
	/**
	 * Closes with RESULT_OK when there are no extras or the booking is missing or not ongoing.
	 * Otherwise it reads pickup and dropoff, starts the tracking service with the booking id,
	 * chooses the first state from isOnTrip, shows the panel, and finds or creates the map
	 * fragment, whose map arrives in onMapReady.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracking);
		
		serviceClient = BookingService.create(this);
		
		setupViews();
		
		routeFetcher = new RouteFetcher(this);
		
		Bundle extras = getIntent().getExtras();
		
		if (extras == null)
		{
			finishOk();
		}
		else
		{
			booking = extras.getParcelable("booking");
			
			if (booking == null || ! booking.isOngoing())
			{
				finishOk();
				
			}
			else
			{				
				this.bookingPk = booking.getId();
				
				this.pickupLocation = extras.getParcelable("pickup");
				this.dropoffLocation = extras.getParcelable("dropoff");
				
				// A service already following another booking is handed this one first.
				BookingTrackingService.updateBooking(booking);
				Intent intent = new Intent(this, BookingTrackingService.class);
				intent.putExtra("pk", bookingPk);
				startService(intent);
				
				if (booking.isOnTrip())
				{
					bookingState = WaitState.DriverOnWay;
				}
				else
				{
					bookingState = WaitState.WaitingOffice;
				}
				
				refreshFragments();
				
				// After recreation the fragment manager already holds the tagged panels, the map
				// and any open cancel dialog. They are found by tag, and the dialog gets its
				// listener back because fragment fields are not restored.
				if (savedInstanceState != null)
				{
					driverFragment = (DriverTrackingFragment) getSupportFragmentManager().findFragmentByTag("DriverFragment");
					waitFragment = (WaitBookingFragment) getSupportFragmentManager().findFragmentByTag("WaitFragment");
					
					CancelBookingDialog cancelDialog = (CancelBookingDialog) getSupportFragmentManager().findFragmentByTag("cancel_booking_dlg");
					
					if (cancelDialog != null)
						cancelDialog.listener = cancelDialogListener;
					
					mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
				}
				else
				{
					// On first creation the map fragment is added under the MapFragment tag, so
					// later recreations can find it.
					mapFragment = SupportMapFragment.newInstance();
					getSupportFragmentManager().beginTransaction().add(R.id.frmMapContainer, mapFragment, "MapFragment").commit();
				}
				
				mapFragment.getMapAsync(this);
			}
		}
	}
	
	@Override
	protected void onPause ()
	{
		super.onPause();
		
		// This pairs with the registration in onResume, so booking broadcasts are handled only
		// while the screen is resumed.
		android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(bookingReceiver);
		
		try
		{
			if (map != null)
			{
				// The camera is saved so setupMap can restore it on the next visit;
				// failures are ignored.
				MapPrefs.saveMapCenter(map.getCameraPosition().target);
				MapPrefs.saveMapZoom(this, map.getCameraPosition().zoom);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	protected void onResume ()
	{
		super.onResume();
		
		// Receives local broadcasts whose action is this app's package name.
		android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(bookingReceiver, new IntentFilter(getPackageName()));
		
		// Each resume re-arms the first-fix camera move and forgets any earlier cancel request.
		firstFixPending = true;
		bookingCancelled = false;
		
		if (BookingTrackingService.hasRoute() && driverFragment != null)
			driverFragment.updateBooking(BookingTrackingService.currentBooking);
		
		// The service's latest status is replayed so events missed while paused are applied; one
		// this screen has applied already is not new, so a running countdown keeps its time.
		if (BookingTrackingService.currentBooking != null)
			onTrackingEvent(BookingTrackingService.currentBooking.getStatusCode(), BookingTrackingService.currentBooking.getStatusCode() != lastEvent);
		
		// The service is started again with this booking's id whenever it is not running.
		if (! BookingTrackingService.isRunning())
		{
			Intent intent = new Intent(this, BookingTrackingService.class);
			intent.putExtra("pk", bookingPk);
			startService(intent);
		}
	}
}
