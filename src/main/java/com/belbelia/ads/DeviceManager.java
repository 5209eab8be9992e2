/*
 * Keeps one device identity record in a private preferences file and caches each value in a field
 * after its first read. init must receive the Application before getInstance is called, because
 * every preference and system-service lookup here goes through that static reference. getDeviceId
 * builds an id from the build serial and the telephony id the first time none is stored, and
 * reuses it after that. getGcmId and saveGcmId store the push registration id together with the
 * app version code it was saved under, so a version change empties it. isRegistered requires both
 * the device id and a stored secret.
 */
package com.belbelia.ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Singleton that keeps the device id, the device secret and the GCM
 * registration id in private SharedPreferences.
 */
public class DeviceManager {
    private static Application application;
    private static DeviceManager instance = null;

    private String deviceId = "";
    private String gcmId = "";
    private String deviceSecret = "";

    private DeviceManager() {
    }

    /**
     * Throws IllegalStateException until init has run; the instance is created lazily on the first
     * successful call.
     */
    public static DeviceManager getInstance() {
        if (application == null)
            throw new IllegalStateException("DeviceManager not initialized");
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public static void init(Application application) {
        DeviceManager.application = application;
    }

    private SharedPreferences getPreferences() {
        return application.getSharedPreferences("aa_device_pref",
                Context.MODE_PRIVATE);
    }

    private String readTelephonyDeviceId() {
        // "-" is returned when the telephony service is missing, throws, or reports null, so
        // computeDeviceId always gets a non-null part.
        String deviceId = "-";
        try {
            TelephonyManager tm = (TelephonyManager) application
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // keep the "-" placeholder
        }
        if (deviceId == null)
            deviceId = "-";
        return deviceId;
    }

    private String computeDeviceId() {
        String serial = Build.SERIAL;
        String telephonyId = readTelephonyDeviceId();
        // For example, serial "ABC123" with no telephony id gives "ABC123:-".
        return serial + ":" + telephonyId;
    }

    public void saveGcmId(String registrationId) {
        this.gcmId = registrationId;
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("device_gcm", registrationId);
        editor.putInt("gcm_app_version", getAppVersionCode());
        editor.commit();
    }

    /**
     * An empty field means "not loaded yet": it checks the field, then the stored "device_id", and
     * computes and persists a new id only when both are empty, so the id stays fixed across
     * restarts once written.
     */
    public String getDeviceId() {
        if (deviceId.length() == 0)
            deviceId = getPreferences().getString("device_id", "");
        if (deviceId.length() == 0) {
            deviceId = computeDeviceId();
            getPreferences().edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }

    /**
     * Read app version from package and return it. If an error occurs, -1 is
     * returned
     * 
     * @return app version
     */
    public int getAppVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
        }
        return versionCode;
    }

    public String getDeviceSecret() {
        if (deviceSecret.length() == 0)
            deviceSecret = getPreferences().getString("device_secret", "");
        return deviceSecret;
    }

    /**
     * If the id was saved under version 3 and the app now reports 4, the id becomes "" and is
     * saved back under 4, so later calls also return "" until a new id is saved. A missing stored
     * version defaults to the current one, so nothing is cleared then.
     */
    public String getGcmId() {
        String registrationId = gcmId;
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = getPreferences().getString("device_gcm", "");
        }
        int registeredVersion = getPreferences().getInt("gcm_app_version",
                getAppVersionCode());
        int currentVersion = getAppVersionCode();
        if (registeredVersion != currentVersion) {
            // App version changed: clear the id so that a new
            // registration is triggered
            registrationId = "";
        }
        // Writes on every call, which also refreshes the stored version code.
        saveGcmId(registrationId);
        return registrationId;
    }

    /**
     * Needs both a device id and a stored secret. getDeviceId() alone always yields a non-empty
     * value.
     */
    public boolean isRegistered() {
        return !TextUtils.isEmpty(getDeviceId())
                && !TextUtils.isEmpty(getDeviceSecret());
    }
}
