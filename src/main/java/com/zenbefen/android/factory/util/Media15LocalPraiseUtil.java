/*
 * Records local likes for media items as DBPraiseBean rows in a FinalDb table keyed by id and
 * module_id, and reports likes to cloud statistics as live content. Liking deletes any matching
 * row before saving a new one, so repeated likes leave a single row. Checking looks up the same
 * pair, and cancelling deletes it without any statistics call. All three operations build the same
 * where clause, with single quotes doubled by escapeSql.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 媒资库内容本地点赞
 * 统计来源:直播
 */
public class Media15LocalPraiseUtil {
    /**
     * The id and module_id parameters alone key the stored row; mixMediaBean is used only for
     * statistics, so a null bean still stores the like but sends nothing.
     */
    public static void onPraiseAction(Context mContext, FinalDb finalDb, MixMediaBean mixMediaBean, String id, String module_id) {
        DBPraiseBean praiseBean = new DBPraiseBean();
        praiseBean.setId(id);
        praiseBean.setModule_id(module_id);
        // Deleting first keeps at most one row per pair, so liking twice leaves one row rather
        // than two.
        finalDb.deleteByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and module_id='" + escapeSql(module_id) + "'");
        finalDb.save(praiseBean);
        // The like event is passed as the string form of CloudEvent.like.
        onStatiticsAction(mContext, mixMediaBean, String.valueOf(CloudEvent.like));
    }

    /**
     * Returns true when at least one row matches; an empty or null result, or any exception from
     * the query, yields false.
     */
    public static boolean isPraise(FinalDb finalDb, String id, String module_id) {
        try {
            List<DBPraiseBean> list = finalDb.findAllByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and module_id='" + escapeSql(module_id) + "'");
            if (list != null && list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void canclePraiseAction(FinalDb finalDb, String id, String module_id) {
        finalDb.deleteByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and module_id='" + escapeSql(module_id) + "'");
    }

    /**
     * Does nothing when newData is null, so getLiveCloudBean is never asked to handle a null bean
     * from this path.
     */
    public static void onStatiticsAction(Context context, MixMediaBean newData, String eventType) {
        if (newData != null) {
            CloudStatisticsUtil.sendContent(context, getLiveCloudBean(newData), eventType);
        }
    }

    /**
     * Returns null for null input; otherwise the bundle id and statistics sign are fixed to live,
     * content_id comes from origin_id, and title comes from name.
     */
    public static CloudStatisticsShareBean getLiveCloudBean(MixMediaBean mixMediaBean) {
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (mixMediaBean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setId(mixMediaBean.getId());
            cloudStatisticsShareBean.setBundle_id("live");
            cloudStatisticsShareBean.setSite_id(mixMediaBean.getSite_id());
            cloudStatisticsShareBean.setContent_id(mixMediaBean.getOrigin_id());
            cloudStatisticsShareBean.setTitle(mixMediaBean.getName());
            cloudStatisticsShareBean.setStsatis_sign("live");
            cloudStatisticsShareBean.setContent_type(String.valueOf(CloudContentType.live));
        }
        return cloudStatisticsShareBean;
    }

    // 转义单引号，避免拼接到where条件时破坏SQL语句
    private static String escapeSql(String value) {
        // Doubles each single quote, so a value such as a'b becomes a''b and stays inside the
        // quoted literal; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
