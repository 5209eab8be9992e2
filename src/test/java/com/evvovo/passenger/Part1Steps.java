package com.evvovo.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.core.App;

import java.util.List;

/** Steps the part 1 screen tests share: dialogs by tag, returning to a caller, a signed-in home. */
final class Part1Steps {

    /** The dialog fragment shown under the tag, waiting for it. */
    static DialogFragment dialog(Activity activity, String tag) {
        // Dialogs appear through a later fragment commit, so the tag is polled for until it turns
        // up.
        FragmentActivity a = (FragmentActivity) activity;
        Run.until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static List<String> texts(DialogFragment dialog) {
        // A dialog's views live in its own window, not the activity's.
        return AppStart.visibleTexts(dialog.getDialog().getWindow().getDecorView());
    }

    static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        Run.idle(100);
    }

    static void type(DialogFragment dialog, int id, String text) {
        ((TextView) dialog.getDialog().findViewById(id)).setText(text);
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view missing from the layout counts as not shown.
        return view != null && view.isShown();
    }

    /** The caller pauses under the screen it started, gets that screen's result and resumes. */
    static void back(Activity caller, Intent started, Activity from) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(caller);
        // With no screen to return from, only the pause and resume happen.
        if (from != null) {
            shadowOf(caller).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        }
        in.callActivityOnResume(caller);
        Run.idle(300);
    }

    /** The home screen of a passenger signed in through the SDK, its profile kept as login keeps it. */
    static Activity signedInHome(String mobile) throws ClassNotFoundException {
        Activity home = AppStart.launch();
        ServerJobs.signIn(home, mobile);
        App.getAppHelper().setUser(ServerJobs.profile(home));
        // Pausing and resuming lets home pick up the newly stored user.
        back(home, null, null);
        return home;
    }
}
