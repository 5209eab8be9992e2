/*
 * Runs device, account and profile flows against BookingServer through the ServerJobs helpers.
 * Each test starts from ServerJobs.start, which returns the application, and most register or sign
 * in a fresh mobile before the call under test. Asynchronous API calls report into
 * AtomicReferences, which await then reads. The tests check app start-up, device connection and
 * its stored secret, confirmation codes, token storage and expiry, a refused refresh, a GCM retry,
 * a wrong password and a profile update.
 */
package com.dalvovex.limopsdk.passenger;

import static com.dalvovex.limopsdk.passenger.ServerJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.belbelia.AppConfig;
import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.TokenPrefs;
import com.dalvovex.limopsdk.model.UserProfile;
import com.evvovo.passenger.core.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import server.BookingServer;

/** Device, account and profile jobs through the real App against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    Application app;
    /**
     * JUnit creates a new instance for each test method, so each test gets its own mobile and no
     * two tests share an account.
     */
    final String mobile = ServerJobs.newMobile();

    @Before
    public void setUp() {
        app = ServerJobs.start();
    }

    @Test
    public void appStartsItsParts() {
        // The Robolectric application must be the App singleton, and its start-up must already
        // have set up the font, the tracker and the image loader.
        assertSame(app, App.getInstance());
        assertNotNull(App.getAppFont());
        assertNotNull(App.getTracker());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("100000000001", AppConfig.getGcmSenderId());
    }

    @Test
    public void connectRegistersTheDeviceWithItsGcmIdAndStoresTheSecret() {
        assertTrue(ServerJobs.connect());
        assertTrue(LimoTaxiSdk.getSessionStore().loadGcmToken().startsWith("gcm-"));
        // The secret is read straight from the named preferences file, and it must be exactly 32
        // characters.
        assertEquals(32, app.getSharedPreferences("device_pref_", 0).getString("device_secret", "").length());
    }

    @Test
    public void registerTextsAConfirmCode() {
        // Registering answers with 402 rather than success, and BookingServer.lastCode then gives
        // the four-character code sent to that mobile.
        assertEquals(402, ServerJobs.register(app, mobile, "secret1").getStatusCode());
        assertEquals(4, BookingServer.lastCode(mobile).length());
    }

    @Test
    public void onlyTheTextedCodeConfirmsTheAccount() {
        ServerJobs.register(app, mobile, "secret1");
        ServerJobs.login(app, mobile, "secret1");
        AtomicReference<ApiResponse<UserProfile>> info = new AtomicReference<>();
        // Profile info is requested after login but before any confirmation.
        PassengerApi.create(app).getPassengerInfo((user, response) -> info.set(response));
        // the login screen offers activation on 401
        assertEquals(401, await(info).getStatusCode());

        // A made-up code is refused with a readable message, and only the code the server recorded
        // confirms the account; the profile then carries the registered mobile.
        ApiResponse unknown = ServerJobs.confirm(app, mobile, "code");
        assertFalse(unknown.isSuccess());
        assertEquals("The confirmation code is not valid", unknown.getErrorMessage());
        assertTrue(ServerJobs.confirm(app, mobile, BookingServer.lastCode(mobile)).isSuccess());
        assertEquals(mobile, ServerJobs.profile(app).getMobile());
    }

    @Test
    public void loginStoresTheTokenThatCallsThenSendAndTheProfileIsKept() {
        ServerJobs.register(app, mobile, "secret1");
        ServerJobs.confirm(app, mobile, BookingServer.lastCode(mobile));
        ServerJobs.Login login = ServerJobs.login(app, mobile, "secret1");
        // The 40-character token from the login is the one TokenPrefs now returns for later calls.
        assertEquals(40, login.token().length());
        assertEquals(login.token(), new TokenPrefs().getAccessToken());

        UserProfile profile = ServerJobs.profile(app);
        assertEquals("Sara", profile.getFirstName());
        // The birthday comes back with a midnight time part, unlike the date-only value in the
        // model parsing test.
        assertEquals("1990-05-01 00:00:00", profile.getBirthdate());
        // as the login screen does, then read back from the store
        App.getAppHelper().setUser(profile);
        // setUser and getUser round-trip the profile through the app helper, and clearPassenger
        // leaves no user behind.
        assertEquals(profile, App.getAppHelper().getUser());
        assertEquals(mobile, App.getAppHelper().getUser().getMobile());
        App.getAppHelper().clearPassenger();
        assertNull(App.getAppHelper().getUser());
    }

    @Test
    public void tokenExpiresAfterTheSecondsGivenAndARefusedRefreshKeepsTheSession() {
        ServerJobs.register(app, mobile, "secret1");
        ServerJobs.confirm(app, mobile, BookingServer.lastCode(mobile));
        long year = 31536000L * 1000; // the stand-in's expires_in, in ms
        long start = System.currentTimeMillis();
        ServerJobs.Login login = ServerJobs.login(app, mobile, "secret1");
        // The expiry must fall between the login's start and its end, each plus a year, so it is
        // the response time plus expires_in.
        assertTrue(login.expiresAt() >= start + year && login.expiresAt() <= System.currentTimeMillis() + year);

        String refresh = new TokenPrefs().getRefreshToken();
        AtomicReference<Long> expiresAt = new AtomicReference<>();
        // The callback records the new expiry; the returned response must succeed, and a new
        // 40-character access token must then be stored.
        assertTrue(BaseApiService.refreshToken(refresh, (access, next, at, response) -> expiresAt.set(at)).isSuccess());
        assertTrue(expiresAt.get() <= System.currentTimeMillis() + year);
        String token = new TokenPrefs().getAccessToken();
        assertEquals(40, token.length());

        // the used refresh token is refused: the new session stays
        assertFalse(BaseApiService.refreshToken(refresh, null).isSuccess());
        // Both TokenPrefs and the static BaseApiService.accessToken still hold the refreshed token
        // after the refusal.
        assertEquals(token, new TokenPrefs().getAccessToken());
        assertEquals(token, BaseApiService.accessToken);
    }

    @Test
    public void connectAfterGcmFailedRetriesAgain() {
        // GCM answers no registration id while its register call runs on the main thread: a
        // connect without a callback gives up after its three tries
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LimoTaxiSdk.connect(null);
        // Advancing the main looper by six seconds runs all of the first connect's delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // a new connect tries again, and gets through once GCM answers
        AtomicReference<Boolean> connected = ServerJobs.connecting();
        shadowOf(Looper.getMainLooper()).idle();
        // While tasks still run inline, the new connect has not reported anything yet.
        assertNull(connected.get());
        // Restoring the thread-pool executor moves the register call off the main thread, so the
        // pending connect can succeed within the next two seconds.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(await(connected));
    }

    @Test
    public void wrongPasswordIsRefused() {
        ServerJobs.register(app, mobile, "secret1");
        ServerJobs.Login login = ServerJobs.login(app, mobile, "secret2");
        // A wrong password gives no token, and the failure message comes from the server's reply.
        assertNull(login.token());
        assertFalse(login.response().checkSuccess(true));
        assertEquals("The mobile number or password is wrong", login.response().getErrorMessage());
    }

    @Test
    public void profileUpdateKeepsTheCreditChoice() {
        ServerJobs.signIn(app, mobile);
        UserProfile profile = ServerJobs.profile(app);
        // A freshly signed-in profile does not use credits. The update sends setUseCredits(true),
        // and a new profile fetch must show the choice was kept.
        assertFalse(profile.isUseCredits());
        AtomicReference<ApiResponse<UserProfile>> updated = new AtomicReference<>();
        PassengerApi.create(app).updateProfile(profile.setUseCredits(true), (user, response) -> updated.set(response));
        assertTrue(await(updated).isSuccess());
        assertTrue(ServerJobs.profile(app).isUseCredits());
    }
}
