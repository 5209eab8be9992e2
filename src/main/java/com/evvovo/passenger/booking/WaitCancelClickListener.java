package com.evvovo.passenger.booking;

import android.view.View;

import com.evvovo.passenger.WaitActivityWithService;

/**
 * Pressing cancel on the wait screen shows the host activity's cancel-booking dialog.
 */
class WaitCancelClickListener implements View.OnClickListener
{
    final WaitBookingFragment fragment;

    WaitCancelClickListener( WaitBookingFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        // Assumes the host is WaitActivityWithService; any other host throws ClassCastException.
        if ( fragment.getActivity() != null )
        {
            ( ( WaitActivityWithService ) fragment.getActivity() ).showCancelDialog();
        }
    }
}
