/*
 * Builds request URLs for the aggregation and subscription modules. Each getter passes its fixed
 * key to getUrl, which looks up the base address in the module's api map through ConfigureUtils,
 * appends the given parameters and then the logged-in user's token. getHarvestSearch is the
 * exception and returns the bare address.
 */
package com.zenbefen.android.factory.constants;

import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * 聚合、订阅模块的接口地址：模块 api 里的键
 */
public class ModHarvestApi {

    public static final String SUBSCRIBE_HOT_SLIDE = "subscribe_hot_slide";
    public static final String SUBSCRIBE_HOT_CONTENT = "subscribe_hot_content";
    public static final String SUBSCRIBE_SORT_LIST = "subscribe_sort_list";
    public static final String SUBSCRIBE_LIST = "subscribe_list";
    public static final String MY_SUBSCRIBED_LIST = "my_subscribed_list";
    public static final String SUBSCRIBE_SITE = "subscribe_site";
    public static final String SUBSCRIBE_SITE_CONTENT = "subscribe_site_content";

    public static String getSubscribeHotSlidePics(Map<String, String> api_data) {
        // With null params only the token, if any, is added.
        return getUrl(api_data, SUBSCRIBE_HOT_SLIDE, null);
    }

    public static String getSubscribeHotContentList(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, SUBSCRIBE_HOT_CONTENT, params);
    }

    public static String getSubscribeSortList(Map<String, String> api_data) {
        return getUrl(api_data, SUBSCRIBE_SORT_LIST, null);
    }

    /**
     * 分类（sort_id）下的订阅号
     */
    public static String getSubscribeList(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, SUBSCRIBE_LIST, params);
    }

    /**
     * 登录用户订阅的订阅号，带文章数和未读数
     */
    public static String getMySubscribedList(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, MY_SUBSCRIBED_LIST, params);
    }

    /**
     * 订阅号（site_id）的详情，带关注状态
     */
    public static String getSubscribeSite(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, SUBSCRIBE_SITE, params);
    }

    /**
     * 订阅号（site_id）的内容
     */
    public static String getSubscribeSiteContentList(Map<String, String> api_data, Map<String, String> params) {
        return getUrl(api_data, SUBSCRIBE_SITE_CONTENT, params);
    }

    /**
     * 接口地址，接上参数和登录用户的 access_token（列表按它给出关注状态）
     */
    public static String getUrl(Map<String, String> api_data, String key, Map<String, String> params) {
        // Parameters are joined with "&" only, so the configured address must already hold a "?";
        // e.g. base "x?a=1" with sort_id 5 gives "x?a=1&sort_id=5".
        StringBuilder url = new StringBuilder(ConfigureUtils.getUrl(api_data, key));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values go through Uri.encode, so a space becomes %20; keys are appended
                // unchanged.
                url.append("&").append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
            }
        }
        // Read when the URL is built, so a URL built before login has no token and must be rebuilt
        // after login; the token is appended without encoding.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            url.append("&access_token=").append(Variable.SETTING_USER_TOKEN);
        }
        return url.toString();
    }

    /**
     * 搜索，调用者接 "&title="
     */
    public static String getHarvestSearch(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "search");
    }
}
