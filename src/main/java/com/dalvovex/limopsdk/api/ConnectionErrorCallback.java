/*
 * Response callback base that checks the response's exception. For the four connection-level types
 * below, it replaces the error description with the app's connection-closed string from
 * ResourceIds.
 */
package com.dalvovex.limopsdk.api;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.core.ResponseCallback;
import com.dalvovex.limopsdk.ResourceIds;
import com.dalvovex.limopsdk.passenger.LimoTaxiSdk;
import com.koushikdutta.async.http.ConnectionClosedException;
import com.koushikdutta.async.http.ConnectionFailedException;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * Replaces connection failures with a readable error description.
 * @param <T>
 */
public abstract class ConnectionErrorCallback<T> extends ResponseCallback<T> {

    /**
     * Kept so subclasses can reach the authenticated client that made the request.
     */
    final AuthApiClient client;

    public ConnectionErrorCallback(AuthApiClient client) {
        super(client);
        this.client = client;
    }

    @Override
    protected void onResponse(ApiResponse<T> response) {

        // A null exception or any other exception type leaves the description untouched, so a
        // server error keeps whatever description the parser set.
        Exception e = response.getException();
        if(e instanceof ConnectionClosedException) {
            // The text is looked up for each response through the application's resources, so it
            // follows the current locale.
            response.setErrorDescription(LimoTaxiSdk.getApplication().getString(ResourceIds.exception_connection_closed));
        }
        if(e instanceof TimeoutException) {
            response.setErrorDescription(LimoTaxiSdk.getApplication().getString(ResourceIds.exception_connection_closed));
        }
        // All four branches set the same string, so the order of the checks does not change the
        // result.
        if(e instanceof ConnectionFailedException){
            response.setErrorDescription(LimoTaxiSdk.getApplication().getString(ResourceIds.exception_connection_closed));
        }
        if(e instanceof UnknownHostException){
            response.setErrorDescription(LimoTaxiSdk.getApplication().getString(ResourceIds.exception_connection_closed));

        }
    }
}
