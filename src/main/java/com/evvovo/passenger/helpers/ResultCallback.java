/*
 * Callback that receives a single string result.
 */
package com.evvovo.passenger.helpers;

public interface ResultCallback {
    public void onResult(String str);
}
