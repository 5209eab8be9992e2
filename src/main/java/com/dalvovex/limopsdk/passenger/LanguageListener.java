/*
 * Receives the language code sent to updateLanguage and the server's response.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;

public interface LanguageListener {
    void onLanguageUpdated(String code, ApiResponse response);
}
