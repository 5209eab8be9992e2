/*
 * Runs the main menu, routing taps to booking, rates, bookings, share, account, settings, login,
 * registration and support. It blocks the booking screens for guests and the rates screen when
 * offline. Login state is reread on every onResume, which also rebuilds the layout, so view
 * references and listeners are set up there rather than in onCreate. A shake detector and an auth
 * broadcast receiver start in onResume and stop in onPause. A login started here returns through
 * onActivityResult, which only sets a flag that the following onResume turns into a welcome
 * dialog.
 */
package com.evvovo.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.passenger.BookingCountCallback;
import com.dalvovex.limopsdk.passenger.BookingService;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.AppState;
import com.evvovo.passenger.core.BaseActivity;
import com.evvovo.passenger.core.LayoutMode;
import com.evvovo.passenger.helpers.AppRater;
import com.evvovo.passenger.helpers.LocationRequirements;
import com.evvovo.passenger.sensors.ShakeDetector;
import com.evvovo.passenger.views.LocalizedBackground;

import java.text.NumberFormat;
import java.util.Locale;

public class HomeActivity extends BaseActivity implements View.OnClickListener, BookingCountCallback {

    private BookingService bookingService;

    private ShakeDetector shakeDetector;

    private boolean loggedIn = false;

    /**
     * Shared transition animations; onResume switches them to right-side slides for Arabic and
     * back to left-side ones otherwise.
     */
    public static int slideInAnim = R.anim.slide_left_in;
    public static int slideOutAnim = R.anim.slide_left_out;

    private TextView bookingsCountView;

    boolean returning = false;

    /**
     * Set by DeviceShakeListener so that only the first shake acts; onResume clears it.
     */
    boolean shakeHandled = false;

    private LocalizedBackground background;
    /**
     * Set by onActivityResult for a successful login under request code 1, then shown and cleared
     * in onResume.
     */
    boolean loginResult = false;

    /**
     * Registered in onResume and unregistered in onPause, filtered on the package name as action.
     */
    BroadcastReceiver authReceiver = new HomeReceiver(this);

    /**
     * Starts the home screen and returns the intent that was used.
     */
    public static Intent start(Context ctx) {
        Intent intent = new Intent(ctx, HomeActivity.class);
        ctx.startActivity(intent);
        return intent;
    }

    /**
     * With clearTask, setFlags replaces any earlier flags with CLEAR_TOP and CLEAR_TASK.
     */
    public static Intent startWithFlags(Context ctx, boolean clearTask) {
        Intent intent = new Intent(ctx, HomeActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        ctx.startActivity(intent);
        return intent;
    }

    private void openScreen(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Counts as granted when the fine, coarse and extra-command location permissions are all held.
     */
    private boolean hasLocationPermissions() {

        int permissionFine = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");
        int permissionCoarse = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");
        int permissionExCommands = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS");
        int permissionPrivCalls = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CALL_PRIVILEGED");

        return  (permissionFine == PackageManager.PERMISSION_GRANTED &&
                permissionCoarse == PackageManager.PERMISSION_GRANTED &&
                permissionExCommands == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Asks for four permissions under request code 200, the code onRequestPermissionsResult
     * matches.
     */
    private void requestLocationPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS",
                            "android.permission.CALL_PRIVILEGED"},
                200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean permissionFine = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean permissionCoarse = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    boolean permissionExCommands = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
                    boolean permissionExCalls = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
                }
                return;
            }
        }
    }

    /**
     * Resumes a saved flow: only an airport state opens AirportHomeActivity, passing the saved
     * data as a string and the saved background; a missing state or any other state does nothing.
     */
    private void restoreLastBooking() {
        AppState appState = AppState.load();
        if (appState != null) {
            Intent intent = null;
            if ("airport".equals(appState.getState())) {
                intent = new Intent(this, AirportHomeActivity.class);
            }
            if (intent != null) {
                intent.putExtra("data", appState.getData()
                        .toString());
                intent.putExtra("address", appState.getBackground());
                startActivity(intent);
            }
        }
    }

    /**
     * Order matters here. The typeface is set on the inflater factory before setContentView, so
     * the inflated views get the Arabic font, or null otherwise. Because the layout is inflated
     * again on each resume, every view lookup and listener below is redone each time.
     */
    @Override
    protected void onResume() {
        if(getLayoutInflater().getFactory() instanceof com.belbelia.util.TypefaceInflaterFactory) {
            Typeface typeface = null;
            if (App.isArabic()) {
                typeface = App.getAppFont();
            }
            com.belbelia.util.TypefaceInflaterFactory.setTypeface(typeface);
        }
        // Started here and stopped in onPause, so shakes are sensed only while the screen is in
        // front.
        shakeDetector.start();
        super.onResume();
        setContentView(R.layout.activity_home);

        background = (LocalizedBackground) findViewById(R.id.vBg);
        background.setAnimate(true);
        background.resume();

        if(!App.isArabic()) {
            slideInAnim = R.anim.slide_left_in;
            slideOutAnim = R.anim.slide_left_out;
        }else {
            slideInAnim = R.anim.slide_right_in;
            slideOutAnim = R.anim.slide_right_out;
        }

        restoreLastBooking();

        loggedIn = App.getAppHelper().getUser() != null;

        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver, new IntentFilter(getPackageName()));

        returning = false;
        shakeHandled = false;

        background.resume();

        setClickListeners(this,
                R.id.imgBookNow, R.id.linRates, R.id.linShare,
                R.id.linUpcomingBookings, R.id.imgMyAccount, R.id.imgSettings,
                R.id.imgRegister, R.id.imgLogin, R.id.imgCallUs);

        bookingsCountView = (TextView) findViewById(R.id.tvBookingsCount);
        // onActivityResult runs before onResume, so a login that just finished shows its welcome
        // dialog here, once.
        if (loginResult) {
            confirmDialogRes(R.string.title_welcome, R.string.login_successful, R.string.dialog_button_ok, "login_success");
        }
        loginResult = false;

        // Only logged-in users fetch the count; the status list string is passed as given, and the
        // answer arrives in onBookingCount.
        if (loggedIn) {
            bookingService.getBookingCount("2|5|4|7|1|0", this);
        }

        // Guests see the login and register panel; logged-in users see the account button instead.
        final View frmNotLoggedIn = findViewById(R.id.frmNotLoggedIn);
        frmNotLoggedIn.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        final View btnMyAccount = findViewById(R.id.imgMyAccount);
        btnMyAccount.setVisibility(loggedIn ? View.VISIBLE : View.GONE);


        final View imgLogo = findViewById(R.id.imgLogo);
        imgLogo.setOnClickListener(new RotateClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutMode(LayoutMode.overlay);
        super.onCreate(savedInstanceState);

        // Created once here; onResume uses the shake detector and booking service, relying on
        // onCreate having run first.
        bookingService = BookingService.create(this);
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new DeviceShakeListener(this));

        // The rating prompt needs no waiting days and at least three launches, and it is not shown
        // after a crash.
        final AppRater rater = new AppRater(this, getSupportFragmentManager());
        rater
                .setMinDays(0L)
                .setMinLaunches(3L)
                .setShowOnCrash(false)
                .init();

        // Asks for permissions on each creation while any of the checked ones is missing.
        if (hasLocationPermissions() == false) {
            requestLocationPermissions();
        }
    }

    @Override
    protected void setupActionBar(ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.ab_home, parent, true);
    }

    /**
     * Undoes the onResume registrations, so each resume's registration is matched by one
     * unregistration.
     */
    @Override
    protected void onPause() {
        shakeDetector.stop();
        background.stop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
        super.onPause();
    }

    /**
     * Hides the badge on failure or a zero count. Otherwise it formats the count in the device
     * locale, capped at 99, e.g. 150 displays as 99 and 7 as 7. INVISIBLE keeps the badge's space
     * in the layout.
     */
    @Override
    public void onBookingCount(int count, ApiResponse response) {
        if (response.isSuccess() && count != 0) {
            final int displayCount = count > 99 ? 99 : count;
            bookingsCountView.setText(NumberFormat.getInstance(Locale.getDefault()).format(displayCount));
            bookingsCountView.setVisibility(View.VISIBLE);
        } else {
            bookingsCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any other request or result clears the flag, so only a login launched with code 1 that
        // returns RESULT_OK triggers the welcome dialog.
        loginResult = requestCode == 1 && resultCode == RESULT_OK;
    }

    /**
     * Guards come first: guests get a login prompt for bookings and book-now, and rates need a
     * connection; only then does the switch open a screen.
     */
    @Override
    public void onClick(View v) {
        if (loggedIn == false && (
                v.getId() == R.id.linUpcomingBookings
                        || v.getId() == R.id.imgBookNow)) {
            confirmDialogRes(R.string.title_prima, R.string.register_or_login, R.string.dialog_button_ok, "login_required");
            return;
        }

        if (v.getId() == R.id.linRates && !LocationRequirements.isOnline(this)) {
            confirmDialogRes(R.string.title_no_connection, R.string.msg_no_internet, R.string.button_ok, "req_dlg");
            return;
        }

        switch (v.getId()) {
            case R.id.imgBookNow:
                SelectBookingTypeActivity.start(this);
                break;

            case R.id.linRates:
                openScreen(RatesActivity.class);
                overridePendingTransition(slideInAnim, slideOutAnim);
                break;

            case R.id.linUpcomingBookings:
                openScreen(MyBookingsActivity.class);
                overridePendingTransition(slideInAnim, slideOutAnim);
                break;

            case R.id.linShare:
                openScreen(ShareActivity.class);
                overridePendingTransition(slideInAnim, slideOutAnim);
                break;

            // The account button is hidden for guests, but a tap while logged out still starts
            // login under request code 1.
            case R.id.imgMyAccount:
                if (loggedIn) {
                    startActivity(new Intent(HomeActivity.this, UserAccountActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
                }else{
                    LoginActivity.launchForResult(this, 1);
                }
                break;

            case R.id.imgSettings:
                openScreen(SettingsActivity.class);
                overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
                break;

            case R.id.imgLogin:
                LoginActivity.launchForResult(this, 1);
                break;

            case R.id.imgRegister:
                RegisterActivity.start(this);
                break;

            case R.id.imgCallUs:
                App.dialSupport(this);
                break;
        }
    }


}
