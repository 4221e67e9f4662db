/*
 * Keeps a local database record of programmes played in the floating player.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

/**
 * 悬浮播放器的节目记录
 */
public class FloatViewUtil {

    /**
     * 把节目存为本地数据库中最后播放的一条：同一 outlink 的旧记录先删去，新的排在最后。
     * column_id、column_name 是点播节目的栏目，直播（isLive）时为空。
     */
    public static void saveMusic2DBTask(Context context, VodBean bean, String column_id, String column_name, boolean isLive) {
        FinalDb fdb = Util.getFinalDb();
        // Nothing is saved when no database is available or bean is null.
        if (fdb == null || bean == null) {
            return;
        }
        // Deleting rows with the same outlink before saving leaves one row per outlink. A null
        // outlink becomes the text "null" through String.valueOf.
        fdb.deleteByWhere(VodBean.class, "outlink=?", String.valueOf(bean.getOutlink()));
        fdb.save(bean);
    }
}
