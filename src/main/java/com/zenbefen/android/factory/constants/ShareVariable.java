package com.zenbefen.android.factory.constants;

/**
 * 分享的设置
 */
public class ShareVariable {
    /** 分享链接的前缀，为空时用内容自己的链接 */
    public static String share_url_prefix = "";
}
