/*
 * Shows the passenger's upcoming bookings in a fragment and refreshes the list every time the
 * screen resumes. A true "show_dialog" extra opens a booking-confirmed dialog on open. Leaving
 * through the back image, any options item or finish plays a slide animation whose direction
 * depends on whether the app language is Arabic.
 */
package com.evvovo.passenger;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.jaaeek.passenger.R;
import com.evvovo.passenger.booking.UpcomingBookingsFragment;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.BaseActivity;

public class MyBookingsActivity extends BaseActivity {

    private UpcomingBookingsFragment bookingsFragment;

    /**
     * Called from onResume; onCreate sets bookingsFragment on both the new and the restored path
     * before that.
     */
    private void refreshBookings() {
        bookingsFragment.refresh();
    }


    @Override
    protected void setupActionBar(ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.ab_upcoming_bookings, parent, true);
    }


    /**
     * Finishes the current activity and displays the closing animation.
     */
    @Override
    public void finish() {
        super.finish();

        // Arabic uses a right-to-left layout, so the closing slide runs in the other direction.
        if (App.isArabic())
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        else
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_upcoming_bookings_activity);
        findViewById(R.id.imgBack).setOnClickListener(new MyBookingsCloseListener(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("show_dialog", false)) {
                confirmDialogRes(R.string.title_confirmation, R.string.thanks_booked_successfully, R.string.dialog_button_ok, "dialog");
            }
        }

        if (savedInstanceState == null) {
            // Check if the activity is being loaded from first time
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            this.bookingsFragment = UpcomingBookingsFragment.newInstance();
            ft.add(R.id.content, this.bookingsFragment, "frg_bookings");

            // Allowing state loss avoids an exception if state is already saved. Running the
            // pending transactions attaches the fragment before onResume calls refresh on it.
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        else {
            // Get existing fragment references
            this.bookingsFragment = (UpcomingBookingsFragment) getSupportFragmentManager().findFragmentByTag("frg_bookings");
            this.bookingsFragment.refresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item closes the screen, since only the close action is expected.
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBookings();
    }
}
