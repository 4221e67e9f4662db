/*
 * Starts and stops FloatWindowService. Opening checks the draw-over-apps permission first, and
 * opening again while the service runs hands the new extras to the running service.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;

/**
 * 打开和关闭悬浮播放器
 */
public class SimpleFloatViewUtil {

    /**
     * 以 bundle 的 outlink、indexPic 打开悬浮播放器；没有悬浮窗权限时打开本应用的悬浮窗权限设置，不打开播放器，返回 false
     */
    public static boolean openMediaFloat(Context context, Bundle bundle) {
        if (!Settings.canDrawOverlays(context)) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(settings);
            return false;
        }
        Intent intent = new Intent(context, FloatWindowService.class);
        if (bundle != null) {
            // The bundle's extras are copied onto the intent; with a null bundle the service
            // starts without a link or a picture.
            intent.putExtras(bundle);
        }
        context.startService(intent);
        return true;
    }

    public static void closeFloatView(Context context) {
        // Stopping the service runs its onDestroy, which removes the floating view.
        context.stopService(new Intent(context, FloatWindowService.class));
    }
}
