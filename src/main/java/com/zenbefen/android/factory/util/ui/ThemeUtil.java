/*
 * Sets an image resource on an ImageView and does nothing when the view is null.
 */
package com.zenbefen.android.factory.util.ui;

import android.widget.ImageView;

/**
 * 主题资源
 */
public class ThemeUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }
}
