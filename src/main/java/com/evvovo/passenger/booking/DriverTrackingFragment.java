/*
 * Shows the driver assigned to a booking that is passed in as a parcelable argument: name, car
 * model, plate, photo, a status line, the distance to the driver, and call and message buttons.
 * onCreateView binds the views, hides the parts that have no data yet and fills them from the
 * booking. Later tracking updates arrive through updateBooking, updateDistance and
 * showDriverGreeting. Driver details are filled in while driverName is empty, and the photos load
 * asynchronously through Ion.
 */
package com.evvovo.passenger.booking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.BookingData;
import com.jaaeek.passenger.R;
import com.koushikdutta.ion.Ion;
import com.d.directions.Directions;
import com.evvovo.passenger.core.BaseSupportFragment;
import com.evvovo.passenger.helpers.ViewAnimationHelper;
import com.evvovo.passenger.services.BookingTrackingService;
import com.evvovo.passenger.util.SpaceEncoder;

import java.text.DecimalFormat;

public class DriverTrackingFragment extends BaseSupportFragment implements View.OnClickListener {
	private String driverName = "";
	private String driverPhone = "";
	private BookingData bookingData;
	private Long driverId = null;
	
	TextView distanceText, carModelText, driverStateText;
	View distanceLayout, driverTimersLayout, driverMessageFrame, carPlateView;
	View callButton;
	View messageButton;
	ImageView driverPhoto;
	ImageView plateImage;
	
	View rootView = null;
	
	
	public static DriverTrackingFragment newInstance(BookingData data){
		DriverTrackingFragment fragment = new DriverTrackingFragment();
		Bundle args = new Bundle();
		args.putParcelable("data", data);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Does nothing while rootView is null; the update methods call it again when their views are
	 * still unbound.
	 */
	private void bindViews() {
		if (rootView != null){
			distanceText = (TextView)rootView.findViewById(R.id.tvDistance);
			distanceLayout = rootView.findViewById(R.id.linDistance);
			driverTimersLayout = rootView.findViewById(R.id.linDriverTimers);
			driverMessageFrame = rootView.findViewById(R.id.frmDriverMsg);
			carModelText = (TextView)rootView.findViewById(R.id.tvCarModel);
			carPlateView = rootView.findViewById(R.id.linCarPlate);
			plateImage = (ImageView)rootView.findViewById(R.id.imgPlate);

			// Kept invisible until DriverPlateCallback receives a plate bitmap.
			plateImage.setVisibility(View.INVISIBLE);
			
			driverStateText = (TextView)rootView.findViewById(R.id.tvDriverState);
			driverPhoto = (ImageView)rootView.findViewById(R.id.imgDriverPhoto);
			callButton = rootView.findViewById(R.id.imgCallDriver);
			messageButton = rootView.findViewById(R.id.imgMsgDriver);
		}
	}

	public DriverTrackingFragment() {}
	

	
	/**
	 * Opens the messaging app addressed to driverPhone. Any failure to start it is swallowed, so
	 * the press then does nothing.
	 */
	private void sendSms(){
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("address",  driverPhone);
			startActivity(intent);
		}catch(Exception ex){}
	}
	
	/**
	 * Places a call to the trimmed driverPhone; for example, " 555 " becomes "tel:555". Exceptions
	 * from startActivity are caught and ignored.
	 */
	private void dial(){
		try{
			   String dialNumber = "tel:" + driverPhone.trim();
		       Intent callIntent = new Intent(Intent.ACTION_CALL);
		       callIntent.setData(Uri.parse(dialNumber));
		       startActivity(callIntent);
		}catch(Exception ex){}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_tracking, null);
		bookingData = getArguments().getParcelable("data");

		// Falls back to the id held by BookingTrackingService when the booking carries none.
		driverId = bookingData.getScheduledTime();

		if (driverId == null){
			if (BookingTrackingService.driverPk != null)
				driverId = BookingTrackingService.driverPk;
		}

		bindViews();

		// The timers, message frame and distance start hidden; updateDistance and updateDriver
		// show them once data arrives.
		driverTimersLayout.setVisibility(View.INVISIBLE);
		driverMessageFrame.setVisibility(View.INVISIBLE);
		distanceLayout.setVisibility(View.INVISIBLE);
		driverStateText.setText("");
		carModelText.setText("");

		
		updateDriver(bookingData);
		updateStatus(bookingData);
		
		
		
		callButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		try{
			// OutOfMemoryError is caught as well, so a failed decode only leaves the photo without
			// its default background.
			Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.default_driver);
			driverPhoto.setBackgroundDrawable(new BitmapDrawable(getResources(),bmp));
		}catch(Exception err){}
		catch(OutOfMemoryError err){}
		
		
		ViewAnimationHelper.playScaleIn(rootView.findViewById(R.id.frmPhoto));
		
		return rootView;
	}
	 
	public void showDriverGreeting(){
		try{
			if (driverStateText == null) bindViews();
			driverStateText.setText(getString(R.string.hi_im_driver_fmt, driverName));
		}catch(Exception err){}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
				
		View layout = view.findViewById(R.id.linDriverInfo);
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new DriverLayoutListener(this, layout));
	}

	public void updateDistance(Directions directions){
		try{
			if (distanceText == null) bindViews();
			
			// A null route hides only the distance; the timers keep their current visibility.
			if (directions == null){
				distanceLayout.setVisibility(View.INVISIBLE);
			}
			else{
				
				String distance = directions.distanceText;
				String units = "Km";
				// A value of -1 keeps the provider's distanceText with "Km". Otherwise 12000 gives
				// 12.0, which "#.#" formats as "12" with unit_km, while 850 is shown as "850" with
				// unit_meter.
				if (directions.distanceValue != -1){
					if (directions.distanceValue >= 1000){
						float newdistance = (directions.distanceValue / 1000f);
						DecimalFormat df = new DecimalFormat("#.#");
						distance = df.format(newdistance);
						units = getActivity().getString(R.string.unit_km);
					}
					else{
						units = getActivity().getString(R.string.unit_meter);
						distance = String.valueOf(directions.distanceValue);
					}
				}
				
				
				// Rejects null, empty text and the literal string "null", hiding the distance in
				// those cases.
				if (distance != null && (distance.length() >= 1) && !"null".equals(distance)){
					distanceText.setText(distance + " " + units);
					distanceLayout.setVisibility(View.VISIBLE);
				}
				else
					distanceLayout.setVisibility(View.INVISIBLE);
				
				//Do we see the driver timers ?
				if (distanceLayout.getVisibility() == View.VISIBLE)
					driverTimersLayout.setVisibility(View.VISIBLE);
				else
					driverTimersLayout.setVisibility(View.INVISIBLE);
			}
			
		}catch(Exception err){}
	}

	
	public void updateDriver(BookingData data){
		
		if ((getActivity() == null) || (data == null)) return;
		
		// Runs only while no driver name is stored, so a driver is filled in once until reset()
		// clears the name.
		if ((driverName == null) || driverName.length() <= 0){
			
			// Returns early while the fragment has no view.
			if (getView() == null) return;
			
			// A driver counts as assigned only when getScheduledTime() is non-null and the name is
			// non-empty; otherwise the status line is removed from the layout.
			if ((data.getScheduledTime() != null) && ((data.getName() != null) && !TextUtils.isEmpty((data.getName())))) {
				
				driverStateText.setVisibility(View.VISIBLE);
				
				// Sizes the plate image to the car number drawable
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// A bounds-only decode reads the car_number drawable's size without allocating
				// pixels, and the plate image is then sized to match.
				bmOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.car_number, bmOptions);
				ViewGroup.LayoutParams params = plateImage.getLayoutParams();
				params.width =  bmOptions.outWidth;
				params.height = bmOptions.outHeight;
				plateImage.setLayoutParams(params);
				
				// The phone, name, model, photo URL and plate URL are read from getStreet(),
				// getName(), getTitle(), getCity() and getRemarks() respectively.
				driverPhone = data.getStreet();
				
				driverName = data.getName();

				carModelText.setText(data.getTitle());
				carModelText.setSelected(true);
				
				driverMessageFrame.setVisibility(View.VISIBLE);
				// Called after driverName is set, so the greeting includes the new name.
				updateStatus(data);
						
				String driverPhotoUrl = data.getCity();
				String plateImageUrl = data.getRemarks();
				
				// Spaces in the URL are encoded before loading; without a URL the default driver
				// image is shown.
				if ((driverPhotoUrl != null) && (driverPhotoUrl.length() > 0))
					Ion.with(getActivity())
					.load(SpaceEncoder.encodeSpaces(driverPhotoUrl))
	    			.asBitmap()
				 	.setCallback(new DriverTrackingPhotoCallback(this));
				else
					driverPhoto.setImageResource(R.drawable.default_driver);
					
					
				if ((plateImageUrl != null) && (plateImageUrl.length() > 0))					
					Ion.with(getActivity()).load(SpaceEncoder.encodeSpaces(plateImageUrl)).withBitmap().asBitmap().setCallback(new DriverPlateCallback(this));
					
			}
			else
				driverStateText.setVisibility(View.GONE);
			
		}			
	}
	
	/**
	 * A tracking update: fills in the driver once known and shows the status line for the booking.
	 */
	public void updateBooking(BookingData data){
		updateDriver(data);
		updateStatus(data);
	}
	
	/**
	 * Forgets the driver when the booking goes back to waiting, so the next assigned driver is
	 * filled in again.
	 */
	public void reset(){
		driverName = "";
	}
	
	public void setStatusText(String text){
		// Swallows exceptions, for example when driverStateText is not bound yet.
		try{
			driverStateText.setText(text);
		}catch(Exception err){}
	}
	
	public void updateStatus(BookingData data){
		
		if ((getActivity() == null) || (data == null)) return;
		
		String status = getString(R.string.hi_im_driver_fmt, driverName);
		
		// The cases are checked in order: started or driver-arrived shows the welcome text,
		// in-transit shows the waiting text, and otherwise the greeting uses driverName, which is
		// empty before a driver is set.
		if (data.isStarted() || data.isDriverArrived())
			status = getString(R.string.notif_welcome_aboard);
		else if(data.isInTransit())
			status = getString(R.string.notif_im_waiting);
		
		setStatusText(status);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imgCallDriver:
				dial();
				break;
			case R.id.imgMsgDriver:
				sendSms();
				break;
			default:
				break;
			
		}
	}	
}
