package com.dalvovex.api.core;

/**
 * A request that can run either in the background with a callback or synchronously.
 */
public interface ApiCall<T> {

    ApiCall<T> enqueue(ResponseCallback<T> callback);

    ApiResponse<T> execute();

}
