/*
 * Stand-in for the framework's statistics service, which is not part of this app: it only logs
 * the events that the screens report.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

public class CloudStatisticsUtil {

    public static void sendContent(Context context, CloudStatisticsShareBean bean, String eventType) {
        Log.i("CloudStatistics", eventType + " " + bean.getContent_type() + " " + bean.getTitle());
    }

    /**
     * 内容的播放时长（bean 的 data_num 秒）
     */
    public static void sendDuraContent(Context context, CloudStatisticsShareBean bean, String eventType) {
        Log.i("CloudStatistics", eventType + " " + bean.getTitle() + " " + bean.getData_num() + "s");
    }
}
