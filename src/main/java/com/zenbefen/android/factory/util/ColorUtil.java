package com.zenbefen.android.factory.util;

import android.graphics.Color;

/**
 * 颜色
 */
public class ColorUtil {

    /**
     * "#rrggbb" 或 "#aarrggbb" 的颜色值
     */
    public static int getColor(String color) {
        return Color.parseColor(color);
    }
}
