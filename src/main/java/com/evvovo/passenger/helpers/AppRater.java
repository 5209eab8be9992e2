/*
 * Decides when to show the rating dialog by keeping a launch counter, a first-launch time and two
 * flags in the private "apprate_prefs" file, which CrashTrackingHandler also writes. Callers
 * configure it through the chaining setters and then call init once per launch. init counts the
 * launch and shows a RateFragment once both thresholds are met. The user's answer comes back
 * through onRateChoice, which either stops future prompts or restarts the wait.
 */
package com.evvovo.passenger.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.evvovo.passenger.dialogs.RateChoice;
import com.evvovo.passenger.dialogs.RateFragment;
import com.evvovo.passenger.dialogs.RateListener;
import com.evvovo.passenger.util.Toaster;

public class AppRater implements DialogInterface.OnCancelListener, RateListener {
    private Activity activity;
    private FragmentManager fragmentManager;
    RateFragment rateDialog;
    /**
     * With both thresholds at 0 the first launch already qualifies: launch_count 1 is at least 0,
     * and the elapsed time is at least 0 ms.
     */
    private long minLaunches = 0;
    private long minDays = 0;
    /**
     * When true, a recorded crash is ignored and no crash handler is installed.
     */
    private boolean showOnCrash = true;

    private SharedPreferences preferences;

    public AppRater(final Activity activity, final FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        preferences = activity.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
    }

    private void installCrashHandler() {
        Log.d("AppRater", "Init AppRate ExceptionHandler");
        // The current handler is wrapped rather than replaced, so crashes still reach it; the
        // instanceof check stops repeated init calls from wrapping it twice.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(currentHandler instanceof CrashTrackingHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashTrackingHandler(currentHandler, activity));
        }
    }

    private void showRateDialog() {
        if(fragmentManager != null && activity != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Removes any dialog already shown under the same tag, so only one rate dialog exists
            // at a time.
            Fragment previous = fragmentManager.findFragmentByTag("rate_dlg");
            if(previous != null) {
                transaction.remove(previous);
            }

            transaction.addToBackStack(null);

            // Create and show the dialog.
            rateDialog = new RateFragment();
            // The listener must be set before show so the user's choice reaches onRateChoice.
            rateDialog.setListener(this);
            rateDialog.show(transaction, "rate_dlg");
        }
    }

    public AppRater setMinLaunches(long minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    public AppRater setShowOnCrash(final boolean showOnCrash) {
        this.showOnCrash = showOnCrash;
        return this;
    }

    public void init() {
        Log.d("AppRater", "Init AppRate");

        // Because && binds tighter than ||, this returns early when the user declined for good, or
        // when a crash was recorded and crash prompts are off.
        if(preferences.getBoolean("dont_show_again", false) || preferences.getBoolean("pref_app_has_crashed", false) && !showOnCrash) {
            return;
        }
        if (!showOnCrash) {
            installCrashHandler();
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The new count and the first-launch time are only staged here; they are written by the
        // commit at the end, after the dialog decision.
        long launch_count = preferences.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = preferences.getLong("date_firstlaunch", 0);
        // 0 means no first launch has been recorded yet, so the current time is taken.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= minLaunches) {
            // For example, minDays 3 needs 259,200,000 ms since the first launch. The dialog also
            // needs launch_count to have reached minLaunches.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (minDays * 86400000)) {
                showRateDialog();
            }
        }

        editor.commit();
    }

    @Override
    public void onRateChoice(RateChoice choice) {
        // A null choice changes nothing and leaves the dialog open.
        if (choice != null) {
            SharedPreferences.Editor editor = preferences.edit();

            switch (choice) {
                case Rate: {
                    try {
                        // Opens the store page through the market: URI for this package; a device
                        // without a handler gets a toast instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        Toaster.showToast("No Play Store installed on device");
                    }
                    editor.putBoolean("dont_show_again", true);

                    break;
                }
                case No: {
                    editor.putBoolean("dont_show_again", true);
                    break;
                }
                case Later: {
                    // Later restarts both thresholds, so the full launch count and day wait apply
                    // again.
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    editor.putLong("launch_count", 0);
                    break;
                }
                default:
                    break;
            }

            editor.commit();

            if (rateDialog != null) {
                // Allows dismissal even after the activity has saved its state.
                rateDialog.dismissAllowingStateLoss();
            }
        }
    }

    public AppRater setMinDays(long minDays) {
        this.minDays = minDays;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling resets the counters in the same way as Later.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("date_firstlaunch", System.currentTimeMillis());
        editor.putLong("launch_count", 0);
        editor.commit();
    }
}
