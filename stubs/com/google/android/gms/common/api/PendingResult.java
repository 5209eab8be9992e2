/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult: an answer
 * computed by a stand-in API call, handed to the callback on the main looper while the client that
 * asked is still connected (a disconnect drops it, as the real client does).
 */
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {

    private final GoogleApiClient client;
    private final R result;

    public PendingResult(GoogleApiClient client, R result) {
        this.client = client;
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        client.post(() -> callback.onResult(result));
    }
}
