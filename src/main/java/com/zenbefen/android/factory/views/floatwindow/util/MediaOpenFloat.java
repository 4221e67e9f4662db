/*
 * Gives media pages one entry point for closing the floating player, which stops its service
 * through SimpleFloatViewUtil, and for stopping speech playback.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.util.Log;

/**
 * 媒体页面对悬浮播放器和语音播报的控制；语音播报服务不在本应用中，stopBaiDuSpeechService 是只记日志的替身
 */
public class MediaOpenFloat {

    public static void closeFloatView(Context context) {
        SimpleFloatViewUtil.closeFloatView(context);
    }

    /**
     * 语音播报服务的替身：本应用没有语音服务，只记日志
     */
    public static void stopBaiDuSpeechService() {
        Log.i("MediaOpenFloat", "speech service stand-in: stop");
    }
}
