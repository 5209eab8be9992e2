package com.evvovo.passenger.core;

import com.parse.Parse;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric starts a new App in the same process for every test, while Parse keeps its
 * initialisation in statics that refuse a second Parse.initialize: before each test's App is
 * created, Parse is taken back to its state in a fresh process.
 */
public final class ParseReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Parse.destroy less the queue's onDestroy, which fails for a queue that never started
        ReflectionHelpers.setStaticField(Parse.class, "eventuallyQueue", null);
        ClassLoader loader = Parse.class.getClassLoader();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(loader, "com.parse.ParseCorePlugins",
                "getInstance"), "reset");
        ReflectionHelpers.callStaticMethod(loader, "com.parse.ParsePlugins", "reset");
    }
}
