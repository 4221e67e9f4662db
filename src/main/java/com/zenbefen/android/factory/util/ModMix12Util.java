/*
 * Adapts a Mix12Bean list item for in-list playback and opens its detail screen through Go2Util.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;

/**
 * 混合列表样式12的工具
 */
public class ModMix12Util {

    /**
     * 条目的视频，交给列表里就地播放；infoType 为 svideo 的是竖屏视频
     */
    public static ListVideoBean getVideoBean(Mix12Bean bean, int position) {
        ListVideoBean videoBean = new ListVideoBean();
        videoBean.setUrl(bean.getVideo());
        videoBean.setPosition(position);
        videoBean.setTitle(bean.getTitle());
        // Only the exact value svideo marks a vertical video; null or any other type is
        // horizontal.
        videoBean.setIsVertical(TextUtils.equals("svideo", bean.getVideoInfoType()));
        return videoBean;
    }

    /**
     * 打开条目的详情：视频条目属于关联的点播模块
     */
    public static void goDetail(Context context, Mix12Bean bean, String sign, String relation_vod_module_sign) {
        // vod items open under relation_vod_module_sign when that is set. All other items, and vod
        // items with no related sign, use sign. The item's outlink still wins over either one
        // inside goTo.
        String detailSign = TextUtils.equals("vod", bean.getModule_id()) && !TextUtils.isEmpty(relation_vod_module_sign) ? relation_vod_module_sign : sign;
        Go2Util.goTo(context, detailSign, bean.getOutlink(), null, null);
    }
}
