package com.evvovo.passenger.helpers;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers for the booking draft files.
 */
public class FileUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns whether the file is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file counts as deleted; false only when the file exists and delete fails.
        return !file.exists() || file.delete();
    }
}
