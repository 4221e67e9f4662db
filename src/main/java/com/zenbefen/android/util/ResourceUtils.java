package com.zenbefen.android.util;

import com.zenbefen.android.factory.BaseApplication;

/**
 * 应用资源
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
