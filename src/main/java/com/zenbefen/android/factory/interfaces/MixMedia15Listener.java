package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.List;

/**
 * 音频条节目单与播放页之间的回调
 */
public interface MixMedia15Listener {

    /**
     * 播放节目单 programList 的第 program_prositon 个节目；isFisrtLoad 为进入页面后的第一次
     */
    void loadVideoHandler(List<PlayBean> programList, int program_prositon, boolean isFisrtLoad);

    /**
     * 关闭节目单
     */
    void closeProgramAction();
}
