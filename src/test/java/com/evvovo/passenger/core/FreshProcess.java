package com.evvovo.passenger.core;

import android.support.v4.content.LocalBroadcastManager;

import com.dalvovex.limopsdk.api.AuthApiClient;
import com.dalvovex.limopsdk.gcm.GcmRegistrar;
import com.dalvovex.limopsdk.util.DeviceInfo;
import com.evvovo.passenger.services.BookingTrackingService;
import com.parse.Parse;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates a new App for every test in one JVM, while a real App.onCreate runs once per
 * process. Before each test's App is created, the process-wide statics App.onCreate and the SDK
 * start from are taken back to a fresh process's state.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Parse refuses a second Parse.initialize: Parse.destroy less the queue's onDestroy, which
        // fails for a queue that never started
        ReflectionHelpers.setStaticField(Parse.class, "eventuallyQueue", null);
        ClassLoader loader = Parse.class.getClassLoader();
        // Resetting both plugin registries lets Parse.initialize register its parts anew for the
        // new App.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(loader, "com.parse.ParseCorePlugins",
                "getInstance"), "reset");
        ReflectionHelpers.callStaticMethod(loader, "com.parse.ParsePlugins", "reset");
        // the SDK's device store and GCM registrar keep the first Application and its values
        for (String field : new String[]{"deviceId", "gcmToken", "deviceSecret"}) {
            // The device id, GCM token and secret are cleared so each test registers its own.
            ReflectionHelpers.setStaticField(DeviceInfo.class, field, "");
        }
        ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
        ReflectionHelpers.setStaticField(GcmRegistrar.class, "instance", null);
        // No test starts with an earlier test's access token.
        AuthApiClient.accessToken = "";
        // the local broadcast hub keeps the receivers of earlier tests' screens, the tracking
        // service its booking and last status (a stopped service is not destroyed here)
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(BookingTrackingService.class, "currentBooking", null);
        ReflectionHelpers.setStaticField(BookingTrackingService.class, "running", false);
        // These are the service's values before it has followed any booking; tests read
        // isRunning() from "running".
        ReflectionHelpers.setStaticField(BookingTrackingService.class, "lastStatus", -1);
        ReflectionHelpers.setStaticField(BookingTrackingService.class, "bookingPk", 0L);
        ReflectionHelpers.setStaticField(BookingTrackingService.class, "bookStartTime", 0L);
        ReflectionHelpers.setStaticField(BookingTrackingService.class, "instance", null);
    }
}
