/*
 * Reads display settings for a module: the menu height from the global config, and colours and
 * slider ratio from the module data under attrs/ keys, each with a default the caller gives.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 模块数据的取值
 */
public class ModuleData {

    /**
     * 底部菜单遮住内容的高度（dp），取自配置的 menu_height；MainActivity 的菜单在内容之下，不遮住内容时为 0
     */
    public static int getMenuHeight() {
        // optInt gives 0 when the key is missing or cannot be read as a number, while a numeric
        // string such as "56" still gives 56.
        return ConfigureUtils.config.optInt("menu_height", 0);
    }

    /**
     * 列表背景色，取自 attrs/listBackground
     */
    public static int getListBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", defaultColor);
    }

    /**
     * 按钮背景色，取自 attrs/button_backgroundcolor
     */
    public static int getButtonBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", defaultColor);
    }

    /**
     * 轮播图的高宽比，取自 attrs/sliderAspectRatio
     */
    public static String getSliderAspectRatio(Map<String, String> module_data, String defaultValue) {
        return ConfigureUtils.getMultiValue(module_data, "attrs/sliderAspectRatio", defaultValue);
    }
}
