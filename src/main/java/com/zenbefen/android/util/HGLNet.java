/*
 * Groups the two callbacks of a network request: one receives the response text, the other an
 * error message.
 */
package com.zenbefen.android.util;

/**
 * 网络请求的回调
 */
public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String errorMsg);
    }
}
