/*
 * Creates module components. The slider comes back as a new, empty SliderImageViewBase, which the
 * caller sizes and fills before calling show.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * 模块用到的组件
 */
public class CompUtil {

    /**
     * 模块的轮播图
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        return new SliderImageViewBase(context);
    }
}
