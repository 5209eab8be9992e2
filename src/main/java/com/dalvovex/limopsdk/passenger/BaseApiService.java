/*
 * Serves as the base for the passenger API services: it prefixes relative paths with the SDK base
 * URL and adds os_type, language and User-Agent headers to each request it builds. The constructor
 * also changes shared state: it puts an HttpImageLoader at the front of the default Ion instance's
 * loaders and records the device locale's language both in LanguagePrefs and in the static
 * language field. refreshToken is static and reads the base URL and device credentials from
 * LimoTaxiSdk on every call, while the request builders use the URL captured at construction.
 */
package com.dalvovex.limopsdk.passenger;

import android.content.Context;
import android.text.TextUtils;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.core.RequestBuilder;
import com.dalvovex.limopsdk.api.AuthApiClient;
import com.dalvovex.limopsdk.api.TokenPrefs;
import com.dalvovex.limopsdk.util.DeviceInfo;
import com.dalvovex.limopsdk.util.JsonUtils;
import com.koushikdutta.ion.Ion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class BaseApiService extends AuthApiClient {
    /**
     * Shared by every service instance; each constructor sets it, and language() reloads it from
     * LanguagePrefs when it is empty.
     */
    static String language;
    /**
     * Captured once per instance, so a later change to LimoTaxiSdk's base URL reaches only
     * services created afterwards and the static refreshToken.
     */
    String baseUrl;

    BaseApiService(Context context) {
        super(context);
        // Index 0 places this loader ahead of the ones already registered with the default Ion
        // instance.
        Ion.getDefault(context).configure().addLoader(0, new HttpImageLoader());
        LanguagePrefs languagePrefs = new LanguagePrefs();
        // Saved so that language() can recover the value from preferences when the static field is
        // empty.
        languagePrefs.saveLanguage(Locale.getDefault().getLanguage());
        BaseApiService.language = Locale.getDefault().getLanguage();
        baseUrl = LimoTaxiSdk.getBaseUrl();
    }

    /**
     * Blocks the calling thread for the whole HTTP exchange, so it must not run on Android's main
     * thread. The form body uses the refresh_token grant with the device id and secret as client
     * credentials. The returned ApiResponse carries either the parsed result or the exception that
     * stopped the exchange.
     */
    public static ApiResponse refreshToken(String refreshToken, TokenListener listener) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(LimoTaxiSdk.getBaseUrl() + "/oauth/access_token");

        httpPost.addHeader("os_type", "android");
        httpPost.addHeader("language", language());

        DeviceInfo sessionStore = LimoTaxiSdk.getSessionStore();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("grant_type", "refresh_token"));
        nameValuePairs.add(new BasicNameValuePair("refresh_token", refreshToken));
        nameValuePairs.add(new BasicNameValuePair("client_id", sessionStore.getDeviceId()));
        nameValuePairs.add(new BasicNameValuePair("client_secret", sessionStore.getDeviceSecret()));

        String accessToken = null;
        String newRefreshToken = null;
        long expiresAtTm = -1;

        // Starts empty, so a transport or parse failure still returns a response object that holds
        // only the exception.
        ApiResponse response = new ApiResponse();

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // The whole body is read line by line; readLine drops the line breaks, which JSON
            // parsing does not need.
            InputStream inputStream = httpResponse.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder result = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            try {
                JSONObject data = new JSONObject(result.toString());
                accessToken = JsonUtils.optNonEmptyString(data, "access_token");
                newRefreshToken = JsonUtils.optNonEmptyString(data, "refresh_token");
                // expires_in is in seconds; the expiry is kept in epoch milliseconds.
                int expiresInSeconds = JsonUtils.optInteger(data, "expires_in", 1362165760);
                // For example, expires_in 3600 gives now plus 3,600,000 ms. Multiplying by 1000L
                // keeps the product in long arithmetic, so large values such as the default do not
                // overflow int.
                expiresAtTm = System.currentTimeMillis() + expiresInSeconds * 1000L;
                String error = JsonUtils.optNonEmptyString(data, "error");
                String errorDesc = JsonUtils.optNonEmptyString(data, "error_description");
                response = new ApiResponse(result.toString());
                // Only the body's error field sets the status: 200 without an error and 0 with
                // one. The HTTP status line is never consulted.
                response.setStatusCode(TextUtils.isEmpty(error) ? 200 : 0);
                response.setErrorDescription(errorDesc);
                // Tokens are saved only when the body reports no error; the listener is always
                // called.
                if (TextUtils.isEmpty(error)) {
                    new TokenPrefs().saveTokens(accessToken, newRefreshToken, expiresAtTm);
                    // Updates the static access token inherited from AuthApiClient, so every
                    // service instance sees the new token.
                    BaseApiService.accessToken = accessToken;
                }
                if (listener != null) {
                    listener.onTokens(accessToken, newRefreshToken, expiresAtTm, response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response.setException(e);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response.setException(e);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            response.setException(e);
        } catch (IOException e) {
            e.printStackTrace();
            response.setException(e);
        }
        // Runs after success or any caught exception, releasing the client's connections before
        // returning.
        httpClient.getConnectionManager().shutdown();

        return response;
    }

    /**
     * Returns the static language and reloads it from LanguagePrefs when it is null or empty, for
     * example when refreshToken runs before any service has been constructed.
     */
    protected static String language() {
        if (TextUtils.isEmpty(BaseApiService.language)) {
            BaseApiService.language = new LanguagePrefs().loadLanguage();
        }
        return BaseApiService.language;
    }

    @Override
    public RequestBuilder newRequest(String method, String uri) {
        return super.newRequest(method, baseUrl + uri)
                .addHeader("os_type", "android")
                .addHeader("language", language())
                .addHeader("User-Agent", String.format("Mozilla/5.0 (compatible; ExampleRide Client %s; Android)", 1));
    }

    @Override
    public RequestBuilder createRequest(String method, String path) {
        return super.createRequest(method, baseUrl + path)
                .addHeader("os_type", "android")
                .addHeader("language", language())
                .addHeader("User-Agent", String.format("Mozilla/5.0 (compatible; ExampleRide Client %s; Android)", 1));
    }

    /**
     * Uses uri exactly as given, with no baseUrl prefix, so absolute URLs can be requested with
     * the usual headers.
     */
    public RequestBuilder rawRequest(String method, String uri) {
        return super.newRequest(method, uri)
                .addHeader("os_type", "android")
                .addHeader("language", language())
                .addHeader("User-Agent", String.format("Mozilla/5.0 (compatible; ExampleRide Client %s; Android)", 1));
    }

}
