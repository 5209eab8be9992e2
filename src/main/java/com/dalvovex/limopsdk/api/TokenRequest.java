/*
 * Request builder bound to an AuthApiClient whose responses go through ErrorParsingResponse, so
 * JSON error fields end up in the response's error description.
 */
package com.dalvovex.limopsdk.api;

import com.dalvovex.api.core.RequestOptions;
import com.dalvovex.api.ion.IonRequestBuilder;
import com.dalvovex.api.ion.IonResponseParser;

/**
 * Request that reads error fields from the response body with {@link ErrorParsingResponse}.
 */
@SuppressWarnings("unused")
class TokenRequest extends IonRequestBuilder {

    final AuthApiClient client;

    public TokenRequest(AuthApiClient client, String method, String url) {
        // The Ion builder gets its Context from the client.
        super(client.context, method, url);
        this.client = client;
    }

    @Override
    protected <T> IonResponseParser<T> createParser(RequestOptions<T> options) {
        return new ErrorParsingResponse<>(options);
    }
}
