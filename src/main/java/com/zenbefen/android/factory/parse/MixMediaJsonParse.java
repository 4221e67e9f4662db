package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/**
 * 视听模块的解析
 */
public class MixMediaJsonParse {

    /**
     * 频道列表；解析不了时为空列表
     */
    public static ArrayList<MixMediaBean> getLiveData(String json) {
        try {
            return JsonUtil.getBeanList(json, MixMediaBean.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 点播的栏目或视频列表；解析不了时为空列表
     */
    public static ArrayList<VodBean> getVodList(String json) {
        try {
            return JsonUtil.getBeanList(json, VodBean.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
