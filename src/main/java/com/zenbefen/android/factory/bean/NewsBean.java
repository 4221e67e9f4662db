/*
 * Holds one content item for lists and detail pages: identifiers, column, source, media, counters
 * and, for ad items, the raw ad response.
 */
package com.zenbefen.android.factory.bean;

/**
 * 内容：接口的键即属性名；response 为广告平台的原始返回（广告条目才有）
 */
public class NewsBean {
    /**
     * Everything is read through getters; only id and outlink can be changed after the item is
     * built.
     */
    private String id;
    private String title;
    private String brief;
    private String imgUrl;
    private String outlink;
    private String module_id;
    private String bundle_id;
    private String site_id;
    private String content_id;
    private String content_fromid;
    private String content_url;
    private String origin_id;
    private String column_id;
    private String column_name;
    private String publish_time;
    private String from;
    private String infoId;
    private String video;
    /**
     * Counters such as click_num are strings, so display code shows them as given and must parse
     * them before any arithmetic.
     */
    private String click_num;
    private String comment_num;
    private String praise_num;
    /**
     * Defaults to false, so an item from data without this key is treated as ordinary content.
     */
    private boolean isAd;
    /**
     * Typed as Object because its shape depends on the ad platform; a caller must cast it to that
     * platform's type before use.
     */
    private Object response;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    /**
     * Lets a caller replace the link an item opens without touching its other fields.
     */
    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getFrom() {
        return from;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getVideo() {
        return video;
    }

    public String getClick_num() {
        return click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public boolean isAd() {
        return isAd;
    }

    public Object getResponse() {
        return response;
    }
}
