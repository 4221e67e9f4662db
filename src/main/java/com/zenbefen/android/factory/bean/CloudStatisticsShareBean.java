package com.zenbefen.android.factory.bean;

/**
 * 交给统计服务的内容
 */
public class CloudStatisticsShareBean {
    private String id;
    private String bundle_id;
    private String site_id;
    private String content_id;
    private String title;
    private String stsatis_sign;
    private String content_type;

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
}
