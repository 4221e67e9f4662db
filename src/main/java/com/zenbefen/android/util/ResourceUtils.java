/*
 * Passes string resource lookups on to Util, with or without an explicit context.
 */
package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.util.Util;

/**
 * 应用资源
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return Util.getString(resId);
    }

    public static String getString(Context context, int resId) {
        return Util.getString(context, resId);
    }
}
