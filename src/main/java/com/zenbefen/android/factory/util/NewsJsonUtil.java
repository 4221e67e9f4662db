/*
 * onNewsStatiticsAction belongs to the statistics stand-in (the framework's statistics service is
 * not part of this app): it only logs the outlink that was opened.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.NewsBean;

public class NewsJsonUtil {

    /**
     * 统计：打开了内容的外链
     */
    public static void onNewsStatiticsAction(Context context, NewsBean bean) {
        Log.i("CloudStatistics", "outlink " + bean.getId() + " " + bean.getOutlink());
    }
}
