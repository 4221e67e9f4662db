package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

/**
 * 直播详情的节目单与播放页之间的回调
 */
public interface MixMedia18Listener {

    /**
     * 播放频道 bean 的节目 playBean
     */
    void loadVideoHandler(MixMediaBean bean, PlayBean playBean);
}
