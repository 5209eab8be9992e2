/*
 * Preferences-backed store for the access and refresh tokens, the time they were saved and their
 * lifetime, kept under its own prefs name.
 */
package com.dalvovex.limopsdk.api;

import com.dalvovex.limopsdk.cache.PrefsCacheBase;

/**
 * Provides methods to persist access tokens.
 */
public class TokenPrefs extends PrefsCacheBase {

    @Override
    protected String getPrefsName() {
        return "anabs_prefs_api";
    }

    /**
     * Returns true only when both token strings were written; the two long writes do not affect
     * the result.
     */
    public boolean saveTokens(String accessToken, String refreshToken, long expiresIn) {
        boolean saved = putStringValue("access_token", accessToken);
        boolean refreshSaved = putStringValue("refresh_token", refreshToken);
        // Stores the save time in epoch milliseconds beside expiresIn, which is kept as passed
        // with no unit conversion.
        putLongValue("access_token_time", System.currentTimeMillis());
        putLongValue("access_token_age", expiresIn);
        return saved && refreshSaved;
    }

    // Overwrites the stored access token with an empty value.
    public boolean clearAccessToken() {
        return putStringValue("access_token", "");
    }

    /**
     * AuthApiClient reads this when its cached token is empty; after clearAccessToken it returns
     * the empty string.
     */
    public String getAccessToken() {
        return getStringValue("access_token");
    }

    public String getRefreshToken() {
        return getStringValue("refresh_token");
    }
}
