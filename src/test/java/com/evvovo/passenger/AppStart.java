package com.evvovo.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BookingServer;

/**
 * The start: `mvn -q test -Dtest=AppStart` starts the stand-in server, launches the manifest's
 * launcher activity through the real App, runs the main looper past the splash, prints the activity
 * that is open with its visible texts and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The activity returned is the last one in the chain, the first that started nothing
        // further.
        Activity open = launch();
        System.out.println("Open activity: " + open.getClass().getName());
        for (String text : visibleTexts(open.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        String file = System.getProperty("start.screenshot", "target/start.png");
        screenshot(open, file);
        System.out.println("Screenshot: " + file);
    }

    /** Starts the app as a launcher does and follows the activities it starts until one stays. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The server is up before any activity starts, so the first screen's requests have
        // something to answer them.
        BookingServer.start(app);
        // the passenger allows location at the first start's prompt
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With no launcher intent in the manifest the loop never runs and null is returned.
        Activity open = null;
        // Each opened activity may start another, as the splash does; the loop ends only when one
        // starts nothing, so screens that keep starting each other would never let it end.
        while (intent != null) {
            open = Run.open(intent);
            intent = Run.started(open);
        }
        return open;
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, so none of its descendants' texts are collected.
        if (!view.isShown()) return texts;
        // Empty texts are skipped. Order is depth-first, a parent before its children, children in
        // index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
