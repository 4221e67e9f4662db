/*
 * Shows a toast: duration 0 means short, and any other value means long.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class CustomToast {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
