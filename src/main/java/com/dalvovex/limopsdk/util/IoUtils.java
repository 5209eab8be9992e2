package com.dalvovex.limopsdk.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

    /**
     * Closes the stream if there is one, ignoring any error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is caught; runtime exceptions from close still propagate.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
