package com.dalvovex.core;

/**
 * Base class of an object that has a reference to {@link AppCore} and the singleton application instance.
 */
@SuppressWarnings({"WeakerAccess","unused"})
public abstract class ConfigurableBase {

    protected AppCore config;

    // Set by AppCore.init; config stays null until the component is passed there.
    protected void setConfig(AppCore config) {
        this.config = config;
    }
}
