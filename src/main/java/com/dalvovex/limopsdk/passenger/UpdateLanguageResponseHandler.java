/*
 * Reports the language update result to a LanguageListener. It returns the code captured when the
 * request was built, not one read from the reply. A null listener means the result is dropped.
 */
package com.dalvovex.limopsdk.passenger;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.api.ConnectionErrorCallback;

class UpdateLanguageResponseHandler extends ConnectionErrorCallback<Object> {
    final PassengerApi api;
    final LanguageListener listener;
    final String language;

    UpdateLanguageResponseHandler(PassengerApi api, LanguageListener listener, String code) {
        super(api);
        this.api = api;
        this.listener = listener;
        language = code;
    }

    @Override
    public void onResult(ApiResponse<Object> response) {
        if (listener != null) {
            listener.onLanguageUpdated(language, response);
        }
    }
}
