/*
 * Closes the rates screen on any click, whichever view was pressed.
 */
package com.evvovo.passenger;

import android.view.View;

class RatesBackClickListener implements View.OnClickListener {

    final RatesActivity activity;

    RatesBackClickListener(RatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
