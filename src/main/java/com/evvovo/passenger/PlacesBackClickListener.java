/*
 * Handles the back icon on the places screen by closing it without a selection.
 */
package com.evvovo.passenger;

import android.app.Activity;
import android.view.View;

import com.jaaeek.passenger.R;

class PlacesBackClickListener implements View.OnClickListener {

    final PlacesActivity activity;

    PlacesBackClickListener(PlacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only imgBack is handled; the canceled result is set before finish so that the caller
        // receives it.
        switch (view.getId()) {
        case R.id.imgBack:
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            break;
        }
    }

}
