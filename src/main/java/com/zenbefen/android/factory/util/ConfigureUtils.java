/*
 * Loads assets/config.json once into the static config and caches its api section in api_map; init
 * must run before any other method that reads config. Nested JSON values are kept as JSON text in
 * string maps, and getMultiValue walks "a/b" paths by parsing that text again at each step. getUrl
 * builds request addresses from api_host plus a path, looked up first in the module's api data and
 * then in api_map, plus query parameters.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 读取 assets/config.json：api_host、全局 api、各模块（sign 为键）和底部标签
 */
public class ConfigureUtils {

    public static JSONObject config;
    /** 全局接口 */
    public static Map<String, String> api_map = new HashMap<>();

    public static void init(Context context) {
        // Later calls return at once, so the file is read only once per process.
        if (config != null) {
            return;
        }
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            config = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
            api_map = toMap(config.optString("api"));
        } catch (Exception e) {
            // A missing or invalid file fails the caller with IllegalStateException rather than
            // leaving config null.
            throw new IllegalStateException("config.json", e);
        }
    }

    /**
     * 底部标签：{name, sign, fragment} 的列表
     */
    public static JSONArray getTabs() {
        return config.optJSONArray("tabs");
    }

    /**
     * 模块的数据，嵌套的对象保留为 JSON 文字
     */
    public static Map<String, String> getModuleData(String sign) {
        JSONObject modules = config.optJSONObject("modules");
        if (modules == null || TextUtils.isEmpty(sign) || !modules.has(sign)) {
            return new HashMap<>();
        }
        return toMap(modules.optString(sign));
    }

    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                // optString turns nested objects and arrays into their JSON text, which
                // getMultiValue can parse again.
                map.put(key, obj.optString(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    /**
     * 按 "a/b/c" 的路径取值：第一段取自 map，其余段走 JSON 文字；取不到时给默认值
     */
    public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
        if (map == null || path == null) {
            return defaultValue;
        }
        String[] keys = path.split("/");
        String value = map.get(keys[0]);
        try {
            // For path "attrs/bigImageScale" this takes map.get("attrs"), parses it and reads
            // bigImageScale; a key missing at any step stops the walk with null.
            for (int i = 1; i < keys.length && value != null; i++) {
                JSONObject obj = new JSONObject(value);
                value = obj.has(keys[i]) ? obj.optString(keys[i]) : null;
            }
        } catch (Exception e) {
            value = null;
        }
        // Empty strings count as missing, so "" in the config also gives the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * 按路径取颜色 "#rrggbb"，取不到或不是颜色时用默认值
     */
    public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
        try {
            return Color.parseColor(getMultiValue(map, path, defaultColor));
        } catch (IllegalArgumentException e) {
            return Color.parseColor(defaultColor);
        }
    }

    /**
     * 是否“更多”模块（收纳其他模块的模块）
     */
    public static boolean isMoreModule(String sign) {
        return "more".equals(getModuleData(sign).get("module_id"));
    }

    /**
     * 接口地址：api_host 加路径（key 可为 "a/b" 的路径），已带查询串，调用者再接 "&k=v"
     */
    public static String getUrl(Map<String, String> api_data, String key) {
        String path = getMultiValue(api_data, key, null);
        if (path == null) {
            path = getMultiValue(api_map, key, null);
        }
        if (path == null) {
            path = "";
        }
        // If the system property api.host is set, it overrides the configured host.
        String host = System.getProperty("api.host", config.optString("api_host"));
        // Avoids a double slash: a host ending in "/" plus the path "/list" gives the host
        // followed by "list".
        if (host.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        String url = host + path;
        // The result always has a query part, so callers can append "&k=v"; a path without "?"
        // gets a bare "?" added.
        return url.contains("?") ? url : url + "?";
    }

    /**
     * 接口地址加上参数
     */
    public static String getUrl(Map<String, String> api_data, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(api_data, key));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the values are URI-encoded; keys are appended as given.
            url.append("&").append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
        }
        return url.toString();
    }
}
