/*
 * Logs errors under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "factory";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
