/*
 * Fills the rows of the bookings list shown by UpcomingBookingsFragment. Each row uses one of two
 * layouts: one for unfinished bookings and one for finished ones. getView reads the booking at the
 * row's position from the fragment's bookings list and sets the edit icon, hours, fee, pickup and
 * dropoff, date, time, booking number and car type on the row. One shared click listener is
 * attached to the row's edit, cancel, fee and continue controls, and each of those controls is
 * tagged with its position.
 */
package com.evvovo.passenger.booking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.model.VehicleData;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.util.DecimalFormatter;
import com.common.ui.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BookingListAdapter extends ArrayAdapter<BookingData>
{

    final UpcomingBookingsFragment fragment;

    /**
     * One BookingItemClickListener is created per adapter and reused for every row, so replacing
     * the adapter also replaces the listener.
     */
    public BookingListAdapter(UpcomingBookingsFragment fragment, Activity activity, int resource, ArrayList bookings)
    {

        super(activity, resource, bookings);
        this.fragment = fragment;
        itemClickListener = new BookingItemClickListener(this);
        context = activity;
    }

    /**
     * Finished bookings return 0 and unfinished ones return 1, which matches the layout choice
     * made in getView.
     */
    public int getItemViewType(int position)
    {
        return getItem(position).isFinished() ? 0 : 1;
    }

    /**
     * Must stay at 2 so the ListView keeps separate recycle pools for the active and finished
     * layouts. A recycled convertView therefore always has the layout for its type.
     */
    public int getViewTypeCount()
    {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type;
        int[] ids;
        // Booking data element
        BookingData booking;


        booking = fragment.bookings.get(position);
        // Same rule as getItemViewType: 1 selects item_booking_active and 0 selects item_booking.
        type = !booking.isFinished() ? 1 : 0;
        if(convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if(type != 0)
                convertView = inflater.inflate(R.layout.item_booking_active, null);
            else
                convertView = inflater.inflate(R.layout.item_booking, null);
        }

        // Visibility is set in both branches because a recycled row may still carry the previous
        // booking's state.
        if(booking.isEditLocked())
        {
            convertView.findViewById(R.id.imgEdit).setVisibility(View.GONE);
        } else
        {
            convertView.findViewById(R.id.imgEdit).setVisibility(View.VISIBLE);
        }

        // Only a booking type of 0 shows the hours block, and the same flag also hides the dropoff
        // block below.
        int hours = booking.getBookingType() == 0 ? 1 : 0;
        ViewUtils.setVisibility(convertView, R.id.linHours, hours != 0 ? View.VISIBLE : View.GONE);
        if(hours != 0 && booking.getDurationMinutes() != null)
        {
            // Integer division drops leftover minutes: 150 minutes gives 2 hours and the plural
            // resource is chosen for 2.
            int hrs = booking.getDurationMinutes().intValue() / 60;
            ViewUtils.setText(convertView, R.id.tvHours, fragment.getResources().getQuantityString(R.plurals.hours, hrs, new Object[] {
                Integer.valueOf(hrs)
            }));
        }
        // Locale.ENGLISH keeps the digits and the AM/PM marker in English whatever the device
        // language. For example, 14:05 is shown as 02:05 PM.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat weekFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String time = dateFormat.format(booking.getPickupTime());
        String date = weekFormat.format(booking.getPickupTime());
        // The fee text is the formatted amount, one space, then the currency string the booking
        // resolves from the activity.
        ViewUtils.setText(convertView, R.id.tvFee, (new StringBuilder()).append(DecimalFormatter.format(booking.getFee())).append(" ").append(booking.getCurrency(fragment.getActivity())).toString());
        ViewUtils.setText(convertView, R.id.pickup_location, booking.getPickupLocation().getAddress());
        convertView.findViewById(R.id.pickup_location).setSelected(true);
        // Dropoff is shown only for bookings without the hours flag that also have a dropoff
        // location. In every other case both the dropoff row and its icon are hidden.
        if(hours == 0 && booking.getDropoffLocation() != null)
        {
            ViewUtils.setVisibility(convertView, R.id.linDropoff, View.VISIBLE);
            ViewUtils.setVisibility(convertView, R.id.imageView1, View.VISIBLE);
            if(booking.getTripType() == null)
            {
                ViewUtils.setText(convertView, R.id.dropoff_location, booking.getDropoffLocation().getAddress());
            } else
            {
                String priceTypeString = "";

                // A trip type other than these two leaves the suffix empty, so the text ends in
                // "address - ".
                if(booking.getTripType().equals("one_way"))
                    priceTypeString = fragment.getString(R.string.mecca_trip_one_way);
                else if(booking.getTripType().equals("round_trip"))
                    priceTypeString = fragment.getString(R.string.mecca_trip_round_trip);
                ViewUtils.setText(convertView, R.id.dropoff_location, booking.getDropoffLocation().getAddress() + " - " + priceTypeString);
            }
            convertView.findViewById(R.id.dropoff_location).setSelected(true);
        } else
        {
            ViewUtils.setVisibility(convertView, R.id.linDropoff, View.GONE);
            ViewUtils.setVisibility(convertView, R.id.imageView1, View.GONE);
        }
        ViewUtils.setText(convertView, R.id.pickup_date, date);
        ViewUtils.setText(convertView, R.id.tvTime, time);
        ViewUtils.setText(convertView, R.id.tvBookingId, booking.getBookingNumber());
        // All four controls share the one listener. Each stores the row position under
        // tag_key_position so a click can be matched to its row, and controls missing from a
        // layout are skipped.
        ids = (new int[] {
            R.id.imgEdit, R.id.button_cancel_booking, R.id.linFee, R.id.imgContinue
        });
        for(int i = 0; i < ids.length; i++)
        {
            int id = ids[i];
            View child = convertView.findViewById(id);
            if(child != null)
            {
                child.setOnClickListener(itemClickListener);
                child.setTag(R.id.tag_key_position, Integer.valueOf(position));
            }
        }

        TextView carTypeLabel = (TextView) convertView.findViewById(R.id.tvCarTypeLabel);
        TextView carTypeTv = (TextView) convertView.findViewById(R.id.tvCarType);
        String carType = booking.getCarTypeName();

        // With no car type name, the localized name of the vehicle type is looked up, and the
        // label switches to car_category. If the booking has a name, the label is car_type
        // instead.
        if(TextUtils.isEmpty(carType)){
            Integer carTypeId = booking.getVehicleTypeId();
            if(carTypeId != null){
                VehicleData vehicle = fragment.vehicleService.getVehicle(carTypeId.intValue());

                if(vehicle != null){
                    carType = vehicle.getLocalizedName();
                }
            }

            carTypeLabel.setText(R.string.car_category);
        } else{
            carTypeLabel.setText(R.string.car_type);
        }

        // Without any name the text is cleared, so a recycled row shows no other booking's car type.
        if(!TextUtils.isEmpty(carType)){
            carTypeTv.setText(carType);
        } else{
            carTypeTv.setText("");
        }


        return convertView;
    }

    protected View.OnClickListener itemClickListener;
    protected Context context;


}
