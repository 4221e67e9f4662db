/*
 * Shows a short text message by passing it to CustomToast; the class keeps no state of its own.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

/**
 * 短提示
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        CustomToast.showToast(context, text, 0);
    }
}
