package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * 模块数据的取值
 */
public class ModuleData {

    /**
     * 底部菜单遮住内容的高度（dp），取自配置的 menu_height；MainActivity 的菜单在内容之下，不遮住内容时为 0
     */
    public static int getMenuHeight() {
        return ConfigureUtils.config.optInt("menu_height", 0);
    }
}
