package com.dalvovex.limopsdk.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.UserProfile;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import server.BookingServer;

/**
 * Runs SDK jobs against the stand-in booking server on the configured port: starts it, waits for
 * the callbacks, signs a passenger up the way the register and login screens do.
 */
public final class ServerJobs {
    /**
     * Set by start and read by dispatch, so start must run before any dispatch.
     */
    static int port;

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        port = BookingServer.start(app);
        return app;
    }

    /** A mobile number no other test used (the server keeps its passengers for the whole run). */
    public static String newMobile() {
        // The suffix lies in 10000000..99999999, so numbers look like "966512345678": "9665" plus
        // 8 digits.
        return "9665" + (10000000 + new Random().nextInt(90000000));
    }

    /** Idles the main looper, where Ion and AsyncTask deliver, until the callback set the value. */
    public static <T> T await(AtomicReference<T> value) {
        // The wait gives up after 10 s, so a callback that never fires fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        // A null value means "not yet": a callback that sets null can never end the wait and runs
        // into the timeout.
        while (value.get() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback within 10 s");
            }
            // Runs whatever is queued on the main thread. The short sleep then gives background
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return value.get();
    }

    public static ApiResponse<UserProfile> register(Context context, String mobile, String password) {
        // The birth date is sent with a time part, and the profile later reads back "1990-05-01
        // 00:00:00".
        UserProfile p = new UserProfile().setFirstName("Sara").setLastName("Ali").setGender("female")
                .setEmail(mobile + "@mail.test").setMobile(mobile).setPassword(password)
                .setBirthDate("1990-05-01 00:00:00");
        AtomicReference<ApiResponse<UserProfile>> r = new AtomicReference<>();
        PassengerApi.create(context).registerPassenger(p, "966", (passenger, response) -> r.set(response));
        return await(r);
    }

    public static ApiResponse confirm(Context context, String mobile, String code) {
        AtomicReference<ApiResponse> r = new AtomicReference<>();
        PassengerApi.create(context).confirmPassenger(mobile, code, r::set);
        return await(r);
    }

    /** What login hands its listener: the access token (null when refused), its expiry and the response. */
    public record Login(String token, long expiresAt, ApiResponse response) { }

    /** Connects as the splash screen does before any login: GCM id, then the device registration. */
    public static boolean connect() {
        // Blocks until the SDK reports either success or failure.
        return await(connecting());
    }

    /** Starts connecting; the value is set once the SDK reports success or failure. */
    static AtomicReference<Boolean> connecting() {
        AtomicReference<Boolean> connected = new AtomicReference<>();
        LimoTaxiSdk.connect(new AuthCallback() {
            @Override
            public void onSuccess() {
                connected.set(true);
            }

            @Override
            public void onFailure() {
                connected.set(false);
            }
        });
        return connected;
    }

    public static Login login(Context context, String mobile, String password) {
        // Connecting first registers the device before the login call.
        connect();
        AtomicReference<Login> r = new AtomicReference<>();
        LoginService.create(context).login(mobile, password,
                (access, refresh, expiresAt, response) -> r.set(new Login(access, expiresAt, response)));
        return await(r);
    }

    /** Registers, confirms with the texted code and logs in. */
    public static void signIn(Context context, String mobile) {
        register(context, mobile, "secret1");
        confirm(context, mobile, BookingServer.lastCode(mobile));
        login(context, mobile, "secret1");
    }

    public static UserProfile profile(Context context) {
        AtomicReference<ApiResponse<UserProfile>> r = new AtomicReference<>();
        PassengerApi.create(context).getPassengerInfo((user, response) -> r.set(response));
        return await(r).getResult();
    }

    /** Plays the dispatcher: sets a booking's status, driver and car. */
    public static void dispatch(long bookingId, String json) throws IOException {
        // Posts the new state to the dispatch endpoint on localhost, at the port that start
        // returned.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/dispatch/bookings/" + bookingId)
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status here. Any answer body without "status":200
        // is raised as an IOException carrying that body.
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!answer.contains("\"status\":200")) {
            throw new IOException(answer);
        }
    }
}
