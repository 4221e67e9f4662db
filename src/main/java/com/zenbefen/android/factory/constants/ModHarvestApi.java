package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 聚合模块的接口地址
 */
public class ModHarvestApi {

    /**
     * 搜索，调用者接 "&title="
     */
    public static String getHarvestSearch(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "search");
    }
}
