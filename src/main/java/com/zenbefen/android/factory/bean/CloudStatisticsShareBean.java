/*
 * A serializable record of one content item, filled through setters and handed to the statistics
 * service; only title, content type and play length can be read back, through getters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 交给统计服务的内容
 */
public class CloudStatisticsShareBean implements Serializable {
    /**
     * Every field is a string, including the counters praise_num and data_num, so values pass
     * through as given with no parsing or checking.
     */
    private String id;
    private String bundle_id;
    private String site_id;
    private String content_id;
    private String title;
    /**
     * The name stands as spelled; Java serialization records field names, so renaming this or any
     * field changes the serialized form.
     */
    private String stsatis_sign;
    private String content_type;
    private String column_id;
    private String column_name;
    private String content_fromid;
    private String publish_time;
    private String module_id;
    private String praise_num;
    /** 播放时长（秒） */
    private String data_num;

    /**
     * Each setter only stores the value; there are no getters for most fields, so nothing here
     * reads them back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStsatis_sign(String stsatis_sign) {
        this.stsatis_sign = stsatis_sign;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    /**
     * Text seconds, e.g. "90" for a minute and a half; nothing checks that it is numeric.
     */
    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public String getData_num() {
        return data_num;
    }
}
