package com.zenbefen.android.factory.variable;

/**
 * 全局变量
 */
public class Variable {
    /** 屏幕宽高，应用启动时取自显示 */
    public static int WIDTH = 720;
    public static int HEIGHT = 1280;
    /** 分页条数 */
    public static int DEFAULT_COUNT = 20;
    /** 点击标题栏时列表回到顶部 */
    public static boolean ListScroll2TopAction = true;
}
