/*
 * Callback receiving the view that was clicked.
 */
package com.evvovo.passenger.views;

import android.view.View;

public interface ClickListener {

    void onViewClicked(View view);
}
