/*
 * Resolves links into screen launches. join builds the in-app form sign/Name?k=v. goTo prefers
 * outlink over sign, sends http and https links out with ACTION_VIEW, and passes anything else to
 * getIntent. getIntent maps Name to com.zenbefen.android.factory.NameActivity and copies the query
 * into extras. The comment and detail helpers build a link and go through goTo, while sharing
 * starts a chooser directly. goTo and goShareActivity add FLAG_ACTIVITY_NEW_TASK when the context
 * is not an Activity.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.login.LoginUtil;

import java.util.Map;

/**
 * 页面跳转：outlink 为 "sign/Name?k=v" 时打开本应用的 NameActivity，http(s) 链接交给浏览器
 */
public class Go2Util {

    private static final String TAG = "Go2Util";

    /**
     * 拼出 "sign/Name?k=v"
     */
    public static String join(String sign, String name, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(sign).append("/").append(name);
        if (params != null && !params.isEmpty()) {
            String sep = "?";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are percent-encoded; keys go in as given. For example, sign news,
                // name Detail and {id: "a b"} give news/Detail?id=a%20b. Pairs follow the map's
                // iteration order.
                sb.append(sep).append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
                sep = "&";
            }
        }
        return sb.toString();
    }

    /**
     * outlink 不为空时打开 outlink，否则打开 sign
     */
    public static void goTo(Context context, String sign, String outlink, String extra, Bundle bundle) {
        // An empty or null outlink falls back to sign. If both are empty, nothing is launched.
        String link = TextUtils.isEmpty(outlink) ? sign : outlink;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent;
        if (link.startsWith("http://") || link.startsWith("https://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            // getIntent returns null when no matching Activity class exists, so the link is
            // dropped after its log line.
            intent = getIntent(context, link, bundle);
            if (intent == null) {
                return;
            }
        }
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failed start, such as no app for a web link, is logged rather than thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "no screen for " + link, e);
        }
    }

    /**
     * 打开登录（登录为替身，见 LoginUtil）
     */
    public static void goLoginActivity(Context context, String sign) {
        LoginUtil.getInstance(context).goLogin(sign, null);
    }

    /**
     * "sign/Name?k=v" 的 Intent：extras 有 sign、查询串的键值和 bundle；本应用没有该页面时为 null
     */
    private static Intent getIntent(Context context, String link, Bundle bundle) {
        // The prefixed scheme lets Uri split the link. For example, "news/Detail?id=1" gives host
        // news, path /Detail and query id=1.
        Uri uri = Uri.parse("app://" + link);
        String sign = uri.getHost();
        // All slashes are removed, so a deeper path /a/Detail becomes aDetail.
        String name = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        String className = "com.zenbefen.android.factory." + name + "Activity";
        try {
            // Loading the class confirms the screen exists before an Intent is built for it.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no screen in this app for " + link);
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // Extras are written in the order sign, query values, then bundle. A later key with the
        // same name overwrites an earlier one, so bundle entries beat query values.
        intent.putExtra("sign", sign);
        for (String key : uri.getQueryParameterNames()) {
            // Query values arrive decoded, as strings.
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 系统分享：bundle 的 title 为标题，content_url 为链接
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Bundle otherBundle) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // bundle must be non-null. A missing title or content_url puts null into that extra.
        send.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        send.putExtra(Intent.EXTRA_TEXT, bundle.getString("content_url"));
        Intent chooser = Intent.createChooser(send, bundle.getString("title"));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * 评论页 CommentListActivity；bundle 为评论的内容，isComment 为真时打开即可输入
     */
    public static void goToComment(Context context, String sign, boolean isComment, Bundle bundle) {
        // Produces comment/CommentList?isComment=true or false, which opens CommentListActivity.
        // The sign extra becomes comment, the host of this link, unless bundle carries its own
        // sign.
        goTo(context, sign, join("comment", "CommentList", Map.of("isComment", String.valueOf(isComment))), "", bundle);
    }

    /**
     * 打开模块 sign 的页面 className（本应用没有的页面按缺页记录）
     */
    public static void startDetailActivity(Context context, String sign, String className, String extra, Bundle bundle) {
        // With no params the link is sign/className. For example, Detail opens
        // com.zenbefen.android.factory.DetailActivity, and extra does not affect the link.
        goTo(context, sign, join(sign, className, null), extra, bundle);
    }
}
