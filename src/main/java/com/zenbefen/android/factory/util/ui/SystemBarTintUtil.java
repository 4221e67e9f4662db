/*
 * Switches the status bar icon colouring by setting or clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on
 * the decor view. The bitwise OR and AND keep every other system UI flag already set. The flag is
 * honoured from API 23.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏
 */
public class SystemBarTintUtil {

    /**
     * 浅色状态栏：深色的状态栏文字和图标
     */
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 深色状态栏：浅色的状态栏文字和图标
     */
    public static void StatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
