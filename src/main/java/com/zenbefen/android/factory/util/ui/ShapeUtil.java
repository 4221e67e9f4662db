/*
 * Builds a rectangle GradientDrawable in code with a corner radius, a fill colour and a stroke.
 * Radius and stroke width are in pixels, so callers convert dp first, for example with
 * Util.dip2px.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码画的形状背景
 */
public class ShapeUtil {

    /**
     * 圆角矩形：圆角半径、填充色、描边宽度（像素）和描边色
     */
    public static GradientDrawable getDrawable(int radius, int solidColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
