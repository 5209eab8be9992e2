/*
 * Lets a context take each ApiComponent constructed on it.
 */
package com.dalvovex.api.core;

public interface ComponentListener {

    void attach(ApiComponent component);
}
