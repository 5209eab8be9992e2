/*
 * Response whose isSuccess is true whatever its status, errors or JSON hold.
 */
package com.dalvovex.api.core;

public class SuccessResponse<T> extends ApiResponse<T>{

    @Override
    public boolean isSuccess() {
        return true;
    }
}
