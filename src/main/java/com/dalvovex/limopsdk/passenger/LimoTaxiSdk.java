/*
 * Holds the single SDK instance that init builds from an XML resource config. It answers static
 * lookups for URLs, the sender id, the environment and the session store, and every static
 * accessor throws until init has run. init also starts a vehicle fetch loop: VehicleRefreshTask
 * counts attempts, and VehicleRefreshCallback reposts it after a failed fetch while fewer than
 * five have run. connect stores an AuthCallback and starts GCM registration. The token returns
 * through onRegistered(token, granted), which reports success, registers the device, or retries
 * with a growing delay. The device registration result returns through onRegistered(secret, data,
 * response).
 */
package com.dalvovex.limopsdk.passenger;

import android.app.Application;
import android.os.Handler;

import com.dalvovex.core.AppCore;
import com.dalvovex.core.LogListener;
import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.core.DebugApi;
import com.dalvovex.limopsdk.cache.PlacesCache;
import com.dalvovex.limopsdk.cache.PrefsCacheBase;
import com.dalvovex.limopsdk.gcm.GcmRegistrar;
import com.dalvovex.limopsdk.gcm.RegistrationListener;
import com.dalvovex.limopsdk.util.DeviceInfo;
import com.dalvovex.limopsdk.util.Logger;
import com.dalvovex.limopsdk.util.ServicesChecker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

import org.json.JSONObject;

public class LimoTaxiSdk implements RegistrationListener, DeviceRegistrationCallback {
    /**
     * Null until init runs; each later init call replaces it.
     */
    private static LimoTaxiSdk instance;
    private ResourceConfig config;

    Application application;
    DeviceInfo sessionStore;
    AuthCallback loginCallback;
    VehicleService vehicleFetcher;
    DeviceRegistrationService deviceRegistration;
    GcmRegistrar gcmRegistrar;
    /**
     * Exponent of the next GCM retry delay.
     */
    private int retryCount = 1;
    /**
     * Vehicle fetches started so far. VehicleRefreshCallback stops reposting once this reaches 5,
     * so at most five fetches run while they keep failing.
     */
    int refreshCount = 0;
    Runnable refreshTask = new VehicleRefreshTask(this);
    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so init
     * must run on a thread that has one, such as the main thread.
     */
    Handler handler = new Handler();
    private final GoogleApiClient placesClient;
    Runnable retryTask = new RetryTask(this);

    private LimoTaxiSdk(Application application, int configId) {
        this.application = application;
        sessionStore = DeviceInfo.getInstance(application);
        config = new ResourceConfig();
        // Every getter below reads this config, loaded from the XML resource that configId names.
        config.loadFromXml(this.application.getResources(), configId);

        PrefsCacheBase.setApplication(application);

        placesClient = new GoogleApiClient.Builder(this.application)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    public static void invalidatePlacesCache() {
        new PlacesCache().invalidateAll();
    }

    public static void init(Application application, int configId) {
        // The instance must be set before startVehicleRefresh, because that call and everything
        // after it go through getInstance.
        instance = new LimoTaxiSdk(application, configId);
        getInstance().startVehicleRefresh();

        AppCore.init(application, new DebugApi())
                .configureLogging(true, new LogListener[0]);
    }

    public static void connect(AuthCallback callback) {
        getInstance().startSession(callback);
    }

    static String getBaseUrl() {
        ResourceConfig cfg = getInstance().config;
        // apiLive selects apiDomain; otherwise apiDomainDev is used.
        return cfg.apiLive ? cfg.apiDomain : cfg.apiDomainDev;
    }

    public static String getGcmSenderId() {
        return getInstance().config.gcmSenderId;
    }

    static ResourceConfig getConfig() {
        return getInstance().config;
    }

    public static String getMapsApiDomain() {
        return getConfig().mapsApiDomain;
    }

    private void startSession(AuthCallback callback) {
        loginCallback = callback;
        retryCount = 1;
        // Each connect creates a new registration service, replacing any earlier one.
        deviceRegistration = DeviceRegistrationService.create(application);

        // Without Play services no registrar is created, and nothing in this class calls the
        // stored callback for this connect.
        if (ServicesChecker.isAvailable(application)) {
            gcmRegistrar = GcmRegistrar.getInstance(application, config.gcmSenderId);
            gcmRegistrar.initialize(application, this);
        }
    }

    /**
     * Returns apiLive, so this and isSandbox always give opposite answers.
     */
    public static boolean isProduction() {
        return getInstance().config.apiLive;
    }

    public static boolean isSandbox() {
        return !getInstance().config.apiLive;
    }

    public static DeviceInfo getSessionStore() {
        return getInstance().sessionStore;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static void logout() {
        // Logs out through a fresh BaseApiService bound to the application, then clears every
        // cached place.
        new BaseApiService(getInstance().application).logout();
        new PlacesCache().invalidateAll();
    }

    private static LimoTaxiSdk getInstance() {
        if (instance == null) {
            throw new NullPointerException("LimoTaxiSdk not initialized");
        }

        return instance;
    }

    private void startVehicleRefresh() {
        vehicleFetcher = VehicleService.create(application);
        // A new Handler on the calling thread runs the first fetch on a later pass of its loop
        // rather than inside init.
        new Handler().post(refreshTask);
    }

    @Override
    public void onRegistered(String deviceSecret, JSONObject data, ApiResponse response) {
        // On success the secret is stored and the saved GCM token goes back through the token
        // overload, with granted false, so the registration check runs again.
        if (response.isSuccess()) {
            sessionStore.setDeviceSecret(deviceSecret);
            onRegistered(sessionStore.loadGcmToken(), false);

        } else {
            Logger.log(response.getErrorMessage());

            // Clearing the callback after use keeps a later result from reporting to it a second
            // time.
            if (loginCallback != null) {
                loginCallback.onFailure();
                loginCallback = null;
            }
        }
    }

    @Override
    public void onRegistered(String token, boolean granted) {
        if (!token.isEmpty()) {
            // An already registered device makes the login succeed at once. Otherwise
            // DeviceRegistrationService registers it, with this object as its callback.
            if (sessionStore.isRegistered()) {
                Logger.logWarning("GCM_", "==================");

                if (loginCallback != null) {
                    loginCallback.onSuccess();
                    loginCallback = null;
                }

            } else {
                deviceRegistration.register(this);
            }
        } else { // retry registration
            // The delay doubles on each attempt: 2 s, then 4 s. On the third empty token
            // retryCount reaches 4 and login fails. Each connect starts the count again.
            int delay = (int) Math.pow(2, retryCount++);

            if (retryCount > 3) {
                if (loginCallback != null) {
                    loginCallback.onFailure();
                    loginCallback = null;
                }
            } else {
                // retryTask calls initialize on the registrar again, with this SDK as listener.
                handler.postDelayed(retryTask, delay * 1000);
            }
        }
    }
}
