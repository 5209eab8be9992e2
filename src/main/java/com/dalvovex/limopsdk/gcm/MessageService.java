/*
 * IntentService base that parses the JSON in a GCM intent's "custom" extra and dispatches by its
 * type. A "message" type goes to onMessage, "bc" goes to onBooking with a BookingData, and
 * anything else goes to onCustomData. Parsing errors are printed and swallowed, and the wakeful
 * intent is completed after handling whether parsing succeeded or not.
 */
package com.dalvovex.limopsdk.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvovex.limopsdk.model.BookingData;
import com.dalvovex.limopsdk.util.Logger;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Used to extract data from GCM messages and invoke the event listeners.
 */
abstract public class MessageService extends IntentService {
    public MessageService(){
        // Names the worker thread of the IntentService.
        super("GcmIntentService");
    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.logTagged("GCM", "GCM received");
        Bundle extras = intent.getExtras();
        if (!extras.isEmpty()) {//has effect of unparcelling Bundle
            String customJson = extras.getString("custom");

            try {
                JSONObject custom = new JSONObject(customJson);
                // Falls back to the short key "t" when "type" is absent or empty.
                String type = custom.optString("type", null);

                if(TextUtils.isEmpty(type))
                    type = custom.optString("t", null);

                if("message".equals(type)) {
                    String pkgName = this.getPackageName();
                    PackageManager pm = this.getPackageManager();
                    // Default title, which stays empty if the package lookup fails.
                    String app_name = "";
                    try {
                        app_name = String.valueOf(pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA).loadLabel(pm));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String msg = custom.optString("message", null);
                    // The title defaults to the app label, e.g. {"t":"message","message":"Hi"}
                    // calls onMessage(label, "Hi").
                    String title = custom.optString("title", app_name);

                    // A message-type payload without a "message" field is dropped silently.
                    if(msg != null) {
                        onMessage(title, msg);
                    }
                }
                else if("bc".equals(type)){
                    // A missing id, ar, en or ph key throws here and skips onBooking; the catch
                    // below absorbs the exception.
                    long id = custom.getLong("id");
                    // The names arrive URL-encoded, so "%20" or "+" becomes a space after UTF-8
                    // decoding.
                    String nameAr = URLDecoder.decode(custom.getString("ar"), "UTF-8");
                    String nameEn = URLDecoder.decode(custom.getString("en"), "UTF-8");
                    String city = custom.getString("ph");

                    BookingData bookingData = new BookingData();
                    bookingData.setId(id);
                    bookingData.setNameAr(nameAr);
                    bookingData.setNameEn(nameEn);
                    bookingData.setCity(city);


                    onBooking(bookingData);
                }else {
                    // Also reached when neither type key is present, because type is then null.
                    onCustomData(custom);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Completed in both branches, so the wakeful start is released once handling ends.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        } else {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    protected abstract void onCustomData(JSONObject custom);

    public abstract void onMessage(String title, String message);
    public abstract void onBooking(BookingData bookingData);
}
