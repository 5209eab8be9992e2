/*
 * An empty final class with no fields or methods to use.
 */
package com.dalvovex.api.core;

@SuppressWarnings("ALL")
public final class ResourceIds {
}
