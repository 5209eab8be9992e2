package com.evvovo.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Drives the app in tests as a passenger does: lets time pass on the main looper (with real time
 * for the server's answers), clicks and types, and opens the activities the app starts.
 */
public final class Run {

    /** Lets ms of the main looper's clock pass, in steps, with some real time for network answers. */
    public static void idle(long ms) {
        // Steps of 100 ms, so ms rounds up: idle(150) advances 200 ms and idle(0) nothing. Each
        // step also sleeps 10 ms of real time, so idle(5000) takes at least 0.5 s.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    /** Idles until the condition holds; fails after 10 s of real time. */
    public static void until(BooleanSupplier condition) {
        // The deadline is real time, while each retry advances the looper by 100 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            idle(100);
        }
    }

    /** Builds the activity an intent names through its lifecycle (created, started, resumed, visible). */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the next app activity the given one started, waiting up to 10 s; null when none. */
    public static Intent started(Activity from) {
        // At most 100 tries. Null idles 100 ms, up to 10 s of looper time. An intent without a
        // component is skipped with no idle.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) return intent;
            if (intent == null) idle(100);
        }
        return null;
    }

    /** Opens the next activity the given one started; fails when it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = started(from);
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        return open(intent);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Hidden views fail instead of being clicked. An id missing from the layout gives
        // NullPointerException.
        if (!view.isShown()) throw new AssertionError("not shown: " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        idle(100);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test.
            throw new AssertionError(e);
        }
    }
}
