/*
 * Maps a content-detail JSON object onto ModHarvestDetailBean by field name through
 * JsonUtil.getBean. Reflection and JSON errors surface as IllegalArgumentException.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 内容数据解析
 */
public class ModHarvestJsonUtil {

    public static ModHarvestDetailBean parseDetailData(JSONObject json) {
        return JsonUtil.getBean(json, ModHarvestDetailBean.class);
    }
}
