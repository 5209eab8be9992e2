/*
 * Provides device and app details for the SDK: a device id, a stored secret, a push token, the
 * model, the OS version and the app version. One instance is created from the first Application
 * passed in. The id, secret and token are also held in static fields, and each getter reads the
 * in-memory value first and the "device_pref_" preferences file second. The device id is generated
 * and stored when neither place holds one. The push token is saved with the app version code, and
 * loadGcmToken clears it after that code changes.
 */
package com.dalvovex.limopsdk.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceInfo {

    private static String deviceId = "";
    private static String gcmToken = "";
    private static String deviceSecret = "";
    private static DeviceInfo instance;

    private Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's Application is kept; later arguments are ignored.
     */
    public static DeviceInfo getInstance(Application context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }

        return instance;
    }

    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("device_pref_", Context.MODE_PRIVATE);
    }

    /**
     * Any failure, such as a missing permission or no telephony service, gives "-", and so does a
     * null id, so the result is never null.
     */
    private String getTelephonyId() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            deviceId = deviceId == null ? "-" : deviceId;
        } catch (Exception e) {
            deviceId = "-";
        }
        return deviceId;
    }

    /**
     * Example: serial S123 and no readable telephony id give "S123:-".
     */
    private String buildFallbackId() {
        return Build.SERIAL + ":" + getTelephonyId();
    }

    /**
     * Checks the static value, then the stored value, and only then builds and commits a fallback.
     * The fallback always contains ":", so the result is never empty.
     */
    public String getDeviceId() {
        // Retrieve the value
        if (deviceId.length() == 0) {
            deviceId = getPrefs().getString("device_id", "");
        }
        if (deviceId.length() == 0) {
            // Generate a fallback device id
            deviceId = buildFallbackId();
            getPrefs().edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }

    /**
     * Null is stored as "", which getDeviceSecret and isRegistered treat as no secret.
     */
    public void setDeviceSecret(String deviceSecret) {
        if (deviceSecret == null) {
            deviceSecret = "";
        }
        DeviceInfo.deviceSecret = deviceSecret;
        getPrefs().edit().putString("device_secret", DeviceInfo.deviceSecret).commit();
    }

    public String getPlatform() {
        return "Android";
    }

    /**
     * Stores the token together with the current app version code, which loadGcmToken compares
     * against later. The logs record only whether a token is set and whether the commit succeeded,
     * not the token itself.
     */
    public void saveGcmToken(String token) {
        DeviceInfo.gcmToken = token;
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString("device_gcm", token);
        edit.putInt("gcm_app_version", getAppVersionCode());
        boolean res = edit.commit();

        Log.e("GCM_", "Save pref");
        Log.e("GCM_", token == null || token.isEmpty() ? "no token" : "token set");
        Log.e("GCM_", res + "");
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersionName() {
        String appVersionName = "Unknown";
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersionName;
    }

    public int getAppVersionCode() {
        int appVersionCode = -1;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersionCode;
    }

    /**
     * An empty secret is read from preferences again on every call, because an empty value is not
     * kept as found.
     */
    public String getDeviceSecret() {
        // Retrieve the value
        if (deviceSecret.length() == 0) {
            deviceSecret = getPrefs().getString("device_secret", "");
        }
        return deviceSecret;
    }

    /**
     * Takes the static token, or else the stored one, and clears it when the version code saved
     * with it differs from the current one. A missing saved version defaults to the current code,
     * so nothing is cleared. The result is saved back with the current version, so after an app
     * update the empty token is stored and later calls don't clear anything again.
     */
    public String loadGcmToken() {
        String token = "";
        // Retrieve the value
        token = DeviceInfo.gcmToken;
        if (token.isEmpty()) {
            token = getPrefs().getString("device_gcm", "");
        }

        //invalidate token AppVersion Changed
        int current = getAppVersionCode();
        if (getPrefs().getInt("gcm_app_version", current) != current) {
            //invalidate token
            token = "";
        }
        saveGcmToken(token);

        return token;
    }

    /**
     * getDeviceId falls back to a generated, non-empty id, so the stored secret decides the
     * result.
     */
    public boolean isRegistered() {
        return !getDeviceId().isEmpty() && !getDeviceSecret().isEmpty();
    }

    /**
     * startsWith is case-sensitive. Example: manufacturer "acme" with model "acme X1" gives "Acme
     * X1" from the model alone, and with model "X1" it gives "Acme X1" built from both parts.
     */
    public String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
}
