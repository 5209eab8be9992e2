/*
 * Delivers pushes to the app as broadcasts, as the GCM and Parse systems do, and checks the
 * notifications the app posts. gcm sends the GCM receive broadcast with the payload in the
 * "custom" extra, then runs the intent service the receiver started, since no service starts on
 * its own under Robolectric; RatingTest reuses it. notification polls the shadow
 * NotificationManager until the given id is posted.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.jaaeek.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: pushes delivered to the app's GCM and Parse receivers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A GCM message as the GCM service hands it to the app: its data keys as string extras. */
    static void gcm(Context context, String custom) throws Exception {
        // The payload travels only as the "custom" extra.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("custom", custom));
        // Lets the receiver run and start its service before startService looks for it;
        // startService fails the test if none was started.
        Run.idle(100);
        RideJobs.startService(context, "PrimaGCMIntentService");
    }

    static Notification notification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for up to Run.until's 10 seconds, then reads the posted notification.
        Run.until(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void messagePushShowsTheNotificationThatOpensHome() throws Exception {
        AppStart.launch();
        Application app = ServerJobs.start();
        gcm(app, "{\"type\":\"message\",\"message\":\"Your driver is close\",\"title\":\"Ride news\"}");
        Notification n = notification(app, 23);
        // The title is the app's own string, not the payload's "title"; the text is the payload's
        // message.
        assertEquals(app.getString(R.string.title_prima), shadowOf(n).getContentTitle().toString());
        assertEquals("Your driver is close", shadowOf(n).getContentText().toString());
        // The first intent saved in the content intent must open HomeActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntents()[0];
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void parsePushShowsItsNotification() throws Exception {
        AppStart.launch();
        Application app = ServerJobs.start();
        // The Parse payload is a JSON string under "com.parse.Data"; its alert becomes the
        // notification text.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", "{\"alert\":\"Ten percent off today\",\"title\":\"Offer\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No id is known here, so the wait is for exactly one posted notification.
        Run.until(() -> shadowOf(manager).size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ten percent off today", shadowOf(n).getContentText().toString());
    }
}
