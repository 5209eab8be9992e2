/*
 * Bridges Ion's completion callback to ResponseCallback. It unwraps the parsed ApiResponse from
 * Ion's Response, copies the HTTP status into it, and calls complete with any exception. A missing
 * result reaches complete as null, which complete replaces with an error response.
 */
package com.dalvovex.api.ion;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.core.ResponseCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

class IonCallbackAdapter implements FutureCallback {

    final ResponseCallback callback;
    final IonFutureCall call;

    IonCallbackAdapter(IonFutureCall call, ResponseCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void deliver(Exception e, Response result) {
        ApiResponse response = result == null ? null : (ApiResponse) result.getResult();
        if (response != null) {
            response.setHttpStatusCode(result.getHeaders().code());
        }
        callback.complete(response, e);
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        deliver(e, (Response) result);
    }
}
