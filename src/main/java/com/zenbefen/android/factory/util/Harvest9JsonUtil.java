/*
 * Turns subscription-module JSON into bean lists through JsonUtil. getItemBeanList skips
 * non-object entries and nests each item's subscribeBean. The other two parsers return an empty
 * list when parsing fails.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.bean.Harvest9SubscribeSortBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 订阅模块的解析
 */
public class Harvest9JsonUtil {

    /**
     * 内容列表：每条带它的订阅号 subscribeBean，没有时为空的订阅号
     */
    public static ArrayList<Harvest9ItemBean> getItemBeanList(JSONArray array) {
        ArrayList<Harvest9ItemBean> list = new ArrayList<>();
        // A null array yields an empty list, and entries that are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Harvest9ItemBean bean = JsonUtil.getBean(obj, Harvest9ItemBean.class);
            JSONObject subscribe = obj.optJSONObject("subscribeBean");
            // Parsing an empty object still yields a SubscribeBean with default fields, so each
            // returned item has a non-null subscribeBean.
            bean.setSubscribeBean(JsonUtil.getBean(subscribe == null ? new JSONObject() : subscribe, SubscribeBean.class));
            list.add(bean);
        }
        return list;
    }

    /**
     * 已订阅的订阅号
     */
    public static ArrayList<Harvest9ItemBean> getSubscribeList(JSONArray array) {
        try {
            // String.valueOf turns a null array into the text "null". That text fails to parse,
            // and the catch returns an empty list.
            return JsonUtil.getBeanList(String.valueOf(array), Harvest9ItemBean.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 订阅号的分类；不是数组时为空
     */
    public static ArrayList<Harvest9SubscribeSortBean> getSubscribeSortList(String json) {
        try {
            // Only JSONException is caught. An IllegalArgumentException from getBean on a bad
            // element still propagates.
            return JsonUtil.getBeanList(json, Harvest9SubscribeSortBean.class);
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }
}
