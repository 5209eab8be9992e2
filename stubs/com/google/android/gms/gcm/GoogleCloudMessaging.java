/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (the real
 * registration goes through the Play services app to Google's servers, which this host lacks).
 * register answers a registration id made from the sender ids, the app and the device; like the
 * real call it blocks, so it refuses to run on the main thread.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging(context.getApplicationContext());
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IOException("MAIN_THREAD");
        if (senderIds == null || senderIds.length == 0) throw new IllegalArgumentException("No senderIds");
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String key = String.join(",", senderIds) + "/" + context.getPackageName() + "/" + device;
        // The same inputs give the same id on every call, while real ids are issued by Google's
        // servers.
        return "gcm-" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
    }
}
