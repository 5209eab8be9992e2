package com.dalvovex.api.core;

/**
 * A request that can run either in the background with a callback or synchronously.
 */
public interface ApiCall<T> {

    ApiCall<T> enqueue(ResponseCallback<T> callback);

    ApiResponse<T> execute();

    // Other names of enqueue: the callback runs when the answer is parsed.
    default ApiCall<T> execute(ResponseCallback<T> callback) { return enqueue(callback); }

    default ApiCall<T> enqueueCallback(ResponseCallback<T> callback) { return enqueue(callback); }

}
