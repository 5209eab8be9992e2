package com.dalvovex.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Contains application setup.<br/>
 * Call the static method {@link AppCore#init(android.app.Application, ConfigurableBase...)}
 * from onCreate to bind your app components (models, etc.)
 */
@SuppressWarnings("unused")
public final class AppCore {

    private static AppCore instance;

    final Application application;

    public AppCore(Application application) {
        this.application = application;
    }

    /**
     * The first call fixes the Application. Later calls ignore their application argument but
     * still hand the singleton to every component passed.
     */
    public static AppCore init(Application application, ConfigurableBase ... components){
        if(instance == null) {
            instance = new AppCore(application);
            AppContext.setContext(application);
        }
        for(ConfigurableBase component: components)
            component.setConfig(instance);
        return instance;
    }

    /**
     * @return the application instance
     */
    public Application getApplication() {
        return application;
    }

    /**
     * Replaces the whole listener list, so listeners from an earlier call are dropped. With
     * enabled false, listeners still receive DebugLog.log messages.
     */
    public AppCore configureLogging(boolean enabled, LogListener ... listeners) {
        DebugLog.enabled = enabled;
        DebugLog.listeners = new ArrayList<>(Arrays.asList(listeners));
        return this;
    }
}
