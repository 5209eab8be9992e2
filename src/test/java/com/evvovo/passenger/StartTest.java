/*
 * Checks that launching the app leads past the splash to the home screen, with each main button
 * shown and clickable and the sandbox label visible.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalvovex.limopsdk.passenger.LimoTaxiSdk;
import com.jaaeek.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startGoesPastTheSplashToTheHomeScreen() throws Exception {
        Activity open = AppStart.launch();
        assertEquals(HomeActivity.class, open.getClass());
        // isShown also needs every ancestor visible, so a button inside a hidden panel fails here,
        // as does one without a click listener.
        for (int id : new int[]{R.id.imgBookNow, R.id.linUpcomingBookings, R.id.linRates, R.id.linShare,
                R.id.imgLogin, R.id.imgRegister, R.id.imgSettings, R.id.imgCallUs}) {
            View button = open.findViewById(id);
            assertTrue(button.isShown() && button.hasOnClickListeners());
        }
        // the build's SDK config (api_live false) is the sandbox: the developer API label shows
        assertTrue(LimoTaxiSdk.isSandbox() && open.findViewById(R.id.tvDevApi).isShown());
    }
}
