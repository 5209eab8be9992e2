/*
 * Registers this device with the passenger API. register builds a JSON body from the SDK's
 * DeviceInfo and the default time zone, posts it through createRequest, and lets
 * DeviceRegistrationRequest deliver the secret from the reply.
 */
package com.dalvovex.limopsdk.passenger;

import android.content.Context;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalvovex.api.core.RequestBuilder;
import com.dalvovex.limopsdk.util.DeviceInfo;

public class DeviceRegistrationService extends BaseApiService {

    /**
     * The constructor is private, so instances come only from create.
     */
    private DeviceRegistrationService(Context context) {
        super(context);
    }

    public static DeviceRegistrationService create(Context context) {
        return new DeviceRegistrationService(context);
    }


    public void register(final DeviceRegistrationCallback callback) {
        DeviceInfo sessionStore = LimoTaxiSdk.getSessionStore();
        JSONObject body = new JSONObject();
        // If any put throws, the exception is printed and the body is sent with only the fields
        // added before that point.
        try {
            body.put("device_id", sessionStore.getDeviceId());
            body.put("device_type", sessionStore.getDeviceModel());
            body.put("os", sessionStore.getPlatform());
            body.put("gcm_id", sessionStore.loadGcmToken());
            body.put("os_version", sessionStore.getOsVersion());
            body.put("app_version", sessionStore.getAppVersionName());
            body.put("timezone", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // createRequest prefixes the base URL and adds the os_type, language and User-Agent
        // headers.
        RequestBuilder builder = createRequest("POST", "/passenger/api/v2/devices/register");
        builder.setJsonBody(body);
        // The same body object goes to the callback, so the caller receives what was actually
        // sent.
        builder.build(null).enqueueCallback(new DeviceRegistrationRequest(this, callback, body));
    }

}
