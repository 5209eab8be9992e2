/*
 * Wraps the Ion future of a parsed reply as an ApiCall. enqueue attaches an IonCallbackAdapter so
 * the callback fires when Ion finishes. execute instead blocks the calling thread on the future
 * and returns the response with its HTTP code.
 */
package com.dalvovex.api.ion;

import com.dalvovex.api.core.ApiCall;
import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.core.ResponseCallback;
import com.dalvovex.core.DebugLog;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Response;

import java.util.concurrent.ExecutionException;

public class IonFutureCall<T> implements ApiCall<T> {

    private final Future<Response<ApiResponse<T>>> future;

    public IonFutureCall(Future<Response<ApiResponse<T>>> future) {
        this.future = future;
    }

    @Override
    public ApiCall<T> enqueue(ResponseCallback<T> callback){
        DebugLog.debug("LIBS_API", "EXECUTE");
        future.setCallback(new IonCallbackAdapter(this, callback));
        return this;
    }

    @Override
    public ApiResponse<T> execute(){
        DebugLog.debug("LIBS_API", "EXECUTE SYNC");
        // Returned, holding the exception, when the wait is interrupted or the request fails; if
        // Ion completes with no result, null is returned instead.
        ApiResponse<T> apiResponse = new ApiResponse<T>();

        try {
            Response<ApiResponse<T>> response = this.future.get();
            apiResponse = response.getResult();

            if (apiResponse != null) {
                // Stores the HTTP status code as well.
                apiResponse.setHttpStatusCode(response.getHeaders().code());
            }
        } catch (InterruptedException e) {
            apiResponse.setException(e);
        } catch (ExecutionException e) {
            apiResponse.setException(e);
        }
        return apiResponse;
    }
}
