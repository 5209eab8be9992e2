/*
 * Shows a waiting screen with the booking key from the fragment's arguments and two radar
 * animations. The cancel control is handed to a WaitCancelClickListener. The key is optional:
 * newInstance stores it only when it is non-null, and the view shows empty text when it is absent.
 */
package com.evvovo.passenger.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.BaseSupportFragment;
import com.common.ui.ViewUtils;

public class WaitBookingFragment extends BaseSupportFragment implements View.OnClickListener
{
    public WaitBookingFragment()
    {
    }

    public static WaitBookingFragment newInstance(String bookingKey)
    {
        WaitBookingFragment fragment = new WaitBookingFragment();
        // A null key leaves the fragment with no arguments; onCreateView handles both missing
        // arguments and a missing key.
        if(bookingKey != null)
        {
            Bundle args = new Bundle();
            args.putString("key",bookingKey);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.frg_wait_booking, null);

        Bundle args = getArguments();
        String data = args != null ? args.getString("key") : null;
        ViewUtils.setText(view, R.id.tvBookingKey, data != null ? data : "");


        // Each image loads its own Animation instance, so the two views do not share animation
        // state.
        Animation zoomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.radar);
        view.findViewById(R.id.imgWaiting).startAnimation(zoomOut);
        Animation zoomOutSmall = AnimationUtils.loadAnimation(getActivity(), R.anim.radar);
        view.findViewById(R.id.imgWaitingSmall).startAnimation(zoomOutSmall);

        // Cancel is handled by a separate listener that asks the host activity to show its cancel
        // dialog.
        view.findViewById(R.id.vCancel).setOnClickListener(new WaitCancelClickListener(this));

        return view;

    }
}
