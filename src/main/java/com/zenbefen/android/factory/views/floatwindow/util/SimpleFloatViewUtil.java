package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;

/**
 * 打开和关闭悬浮播放器
 */
public class SimpleFloatViewUtil {

    /**
     * 以 bundle 的 outlink、indexPic 打开悬浮播放器；没有悬浮窗权限时不打开，返回 false
     */
    public static boolean openMediaFloat(Context context, Bundle bundle) {
        if (!Settings.canDrawOverlays(context)) {
            return false;
        }
        Intent intent = new Intent(context, FloatWindowService.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startService(intent);
        return true;
    }

    public static void closeFloatView(Context context) {
        context.stopService(new Intent(context, FloatWindowService.class));
    }
}
