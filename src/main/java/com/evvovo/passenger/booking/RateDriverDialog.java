/*
 * Rating screen for a finished booking. It shows the driver's name and photo with a star rating
 * bar and a notes field. The booking travels in the fragment arguments, and the imgRate button
 * submits the rating through RateClickListener to the host activity. Touching any non-EditText
 * view hides the keyboard, and dismissing the dialog notifies the activity through RatingCallback.
 */
package com.evvovo.passenger.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalvovex.limopsdk.model.BookingData;
import com.jaaeek.passenger.R;
import com.koushikdutta.ion.Ion;
import com.evvovo.passenger.core.BaseFragment;
import com.evvovo.passenger.helpers.BitmapHelper;
import com.evvovo.passenger.util.SpaceEncoder;

public class RateDriverDialog extends BaseFragment

{



    /**
     * The booking is stored as a parcelable argument so it survives fragment recreation.
     * onCreateView reads it back from there.
     */
    public static RateDriverDialog newInstance(BookingData booking)
    {
        RateDriverDialog frag = new RateDriverDialog();
        Bundle args = new Bundle();
        args.putParcelable("booking", booking);
        frag.setArguments(args);
        return frag;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.frg_rate_driver, container, false);


        String driver, photo ;


        BookingData booking = getArguments().getParcelable("booking");


        driver = booking.getDriverName();
        // A missing driver name is shown as "-".
        if(driver == null)
        {
            driver ="-";
        }


        photo = booking.getDriverPhoto();

        ((TextView) (v.findViewById(R.id.tvDriverName))).setText(driver);
        final EditText notes = (EditText) v.findViewById(R.id.txtNotes);

        final RatingBar rating = (RatingBar) v.findViewById(R.id.rateDriver);
        View rate = v.findViewById(R.id.imgRate);
        rate.setOnClickListener(new RateClickListener(this,notes, rating, booking));

        ImageView photoView = (ImageView)  v.findViewById(R.id.imgDriverPhoto);

        // Spaces in the photo URL are encoded before loading. The bitmap arrives later in
        // DriverPhotoCallback, and a null URL sets the default driver image right away.
        if(photo != null)
        {

            Ion.with(getActivity()).load(SpaceEncoder.encodeSpaces(photo)).asBitmap().setCallback(new DriverPhotoCallback(this, photoView));

        } else {
            photoView.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapHelper.loadResourceBitmap(getActivity(), R.drawable.default_driver)));

        }

        attachTouchListeners(v);

        return v;
    }




    /**
     * Walks the whole view tree recursively. Every view that is not an EditText gets a
     * keyboard-hiding touch listener, including ViewGroups that contain an EditText. EditTexts get
     * a visible cursor instead, so touching them does not close the keyboard.
     */
    public void attachTouchListeners(View v){

        if(!(v instanceof EditText)){
            v.setOnTouchListener(new TouchHideKeyboardListener(this));
        } else {
            ((EditText)v).setCursorVisible(true);
        }
        if(v instanceof ViewGroup){
            for(int i = 0; i<((ViewGroup) v).getChildCount(); i++){
                attachTouchListeners(((ViewGroup) v).getChildAt(i));
            }
        }
    }



    /**
     * The window token comes from this fragment's view. TouchHideKeyboardListener catches any
     * exception thrown here.
     */
    public void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);



    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the dialog do not close it, so the user must submit or dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // requestFeature must run before the dialog's content view is set, which is why it is done
        // right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }




    @Override
    public void onDismiss(DialogInterface dialog) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        // The activity is told before super.onDismiss runs, and only if it implements
        // RatingCallback.
        if (activity != null && activity instanceof RatingCallback) {
            ((RatingCallback) activity).onDialogDismissed();
        }
        super.onDismiss(dialog);
    }




}
