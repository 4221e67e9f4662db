/*
 * Records one viewed item in the FinalDb history table. Any earlier row for the same id is
 * replaced, so each item appears once with its latest view time.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/**
 * 浏览记录：每条内容（id）一行，最近浏览的时间为 browse_time
 */
public class BrowseHistoryDBUtil {

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String indexpic, String outlink,
                            String module_id, String title, String publish_time, String brief) {
        // Without a database, nothing is recorded.
        if (fdb == null) {
            return;
        }
        // Delete then save gives one row per id; viewing the item again gives that row a newer
        // browse_time.
        fdb.deleteByWhere(BrowseHistoryBean.class, "id=?", id);
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.content_id = content_id;
        bean.id = id;
        bean.content_fromid = content_fromid;
        bean.indexpic = indexpic;
        bean.outlink = outlink;
        bean.module_id = module_id;
        bean.title = title;
        bean.publish_time = publish_time;
        bean.brief = brief;
        // Epoch milliseconds stored as text.
        bean.browse_time = String.valueOf(System.currentTimeMillis());
        fdb.save(bean);
    }
}

/**
 * 浏览记录的一行
 */
class BrowseHistoryBean {
    String content_id;
    String id;
    String content_fromid;
    String indexpic;
    String outlink;
    String module_id;
    String title;
    String publish_time;
    String brief;
    String browse_time;
}
