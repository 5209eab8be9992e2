/*
 * Receives the finished ApiResponse for a request and decides when to hand it on. complete
 * normalizes the reply and stores it. It then calls onResponse and onResult at once, or, when its
 * component is suspended, parks itself until ApiComponent.resume calls deliver, which runs
 * onResult alone.
 */
package com.dalvovex.api.core;

import java.net.UnknownHostException;

/**
 * Callback for when the API completes.
 */

public abstract class ResponseCallback<T> {

    private final ApiComponent component;
    protected ApiResponse<T> response;

    protected ResponseCallback(ApiComponent component) {
        this.component = component;
    }

    protected ResponseCallback() {
        this(null);
    }

    final void deliver() {
        onResult(response);
    }

    protected void onResponse(ApiResponse<T> response) {
    }

    /**
     * A null response becomes one carrying UnknownHostException; a non-null error replaces
     * whatever response came in with a fresh one holding only that error.
     */
    public void complete(ApiResponse<T> response, Exception error) {
        if (component != null) {
            if (component.isActive()) {
                return;
            }
        }
        if (response == null) {
            response = new ApiResponse<T>();
            response.setException(new UnknownHostException());
        }
        if (error != null) {
            response = new ApiResponse<T>();
            response.setException(error);
        }

        this.response = response;
        // a suspended component gets the result later, on resume
        if (component != null) {
            if (component.isSuspended()) {
                component.enqueueCallback(this);
                return;
            }
        }
        onResponse(response);
        onResult(response);
    }

    public abstract void onResult(ApiResponse<T> response);
}
