package com.zenbefen.android.factory.constants;

/**
 * 常量
 */
public class Constants {
    /** 再次点击当前底部标签时发出的刷新事件，sign 为 "sign" */
    public static final String RefreshData = "RefreshData";
    /** fragment 参数：底部菜单遮住内容的高度（dp） */
    public static final String MENU_HEIGHT = "menu_height";
    /** 参数：标题 */
    public static final String Title = "title";
}
