/*
 * Holds app-wide settings as public static fields, which any code in the process may read or
 * overwrite without synchronization. Each value starts from the default shown here and lasts only
 * as long as the process.
 */
package com.zenbefen.android.factory.variable;

/**
 * 全局变量
 */
public class Variable {
    /** 屏幕宽高，应用启动时取自显示 */
    public static int WIDTH = 720;
    /**
     * 720 by 1280 is what readers get until something assigns the real display size.
     */
    public static int HEIGHT = 1280;
    /** 分页条数 */
    public static int DEFAULT_COUNT = 20;
    /** 登录用户，未登录时 token 为空 */
    public static String SETTING_USER_TOKEN;
    public static String SETTING_USER_ID;
    public static String SETTING_USER_NAME;
    public static String SETTING_USER_AVATAR;
    /** 分享的默认链接前缀，为空时用内容的链接 */
    public static String SHARE_Default_Link = "";
    /** 设备标识 */
    public static String DEVICE_TOKEN = "";
    /** 新闻音频是否在播放 */
    public static boolean newsAudioPlay;
    /** 点击标题栏时列表回到顶部 */
    public static boolean ListScroll2TopAction = true;
    /** 拦截系统返回键的模块（如列表视频全屏时） */
    public static String InterceptSystemBackSign;
    /** 最近一次关注或取消关注的时间，列表据此同步关注状态 */
    public static long Mix12SubscribeRefreshTime;
    /** 是否开启广告平台 */
    public static boolean IS_OPEN_ADHUB;
    /** 分享文字的前缀、标题的后缀 */
    public static String briefPrefix = "";
    /**
     * Both default to "", so appending them leaves text unchanged until they are set.
     */
    public static String titlePostfix = "";
}
