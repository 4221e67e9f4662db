/*
 * Turns JSON text from the audio-video module into lists of program, channel or on-demand beans.
 * All three public methods go through one private helper that maps any parse exception to an empty
 * list. parseProgramData also records in the shared static nowPosition which program is live, so
 * read nowPosition only after that call and before the next one.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

/**
 * 视听模块的解析
 */
public class MixMediaJsonParse {

    /** 最近一次 parseProgramData 中正在直播（zhi_play 为 "1"）的节目位置，没有时为 0 */
    public static int nowPosition;

    /**
     * 一天的节目单；解析不了时为空列表
     */
    public static ArrayList<PlayBean> parseProgramData(String json) {
        // Reset first so that a schedule with no live program, or one that cannot be parsed,
        // leaves 0 rather than the previous result.
        nowPosition = 0;
        ArrayList<PlayBean> list = list(json, PlayBean.class);
        // Scans the whole list without breaking, so when several entries have zhi_play "1" the
        // last one wins; flags at 2 and 5 give 5.
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getZhi_play())) {
                nowPosition = i;
            }
        }
        return list;
    }

    /**
     * 频道列表；解析不了时为空列表
     */
    public static ArrayList<MixMediaBean> getLiveData(String json) {
        return list(json, MixMediaBean.class);
    }

    /**
     * 点播的栏目或视频列表；解析不了时为空列表
     */
    public static ArrayList<VodBean> getVodList(String json) {
        return list(json, VodBean.class);
    }

    /**
     * Catches any exception thrown while parsing and returns a new empty list in its place.
     */
    private static <T> ArrayList<T> list(String json, Class<T> clazz) {
        try {
            return JsonUtil.getBeanList(json, clazz);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
