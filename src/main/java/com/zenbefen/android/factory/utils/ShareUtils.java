/*
 * Builds the link and the text used when sharing content. The link is empty while the global
 * prefix in ShareVariable is unset. The text is the brief, cut to a fixed length.
 */
package com.zenbefen.android.factory.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.ShareVariable;

/**
 * 分享的链接和文字
 */
public class ShareUtils {

    /** 分享文字的最长字数 */
    private static final int CONTENT_LENGTH = 100;

    /**
     * 前缀后接模块和内容 id；没有前缀时为空
     */
    public static String getShareLink(String module_id, String id, String column_id, String query) {
        if (TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            return "";
        }
        // Only id is URL-encoded and module_id is appended as given, so prefix + "news" + "?id=" +
        // encode("a b") ends in "news?id=a%20b".
        return ShareVariable.share_url_prefix + module_id + "?id=" + Uri.encode(id);
    }

    /**
     * 分享文字：空时为 ""，过长时截断
     */
    public static String getShareContent(String brief) {
        if (TextUtils.isEmpty(brief)) {
            return "";
        }
        // A 150-character brief becomes its first 100 characters plus "…", 101 in all, while a
        // brief of exactly 100 characters is returned unchanged.
        return brief.length() > CONTENT_LENGTH ? brief.substring(0, CONTENT_LENGTH) + "…" : brief;
    }
}
