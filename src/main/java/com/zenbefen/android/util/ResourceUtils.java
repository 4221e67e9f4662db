package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.BaseApplication;

/**
 * 应用资源
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
