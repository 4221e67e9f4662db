/*
 * Data holder for a feed item. It extends NewsBean with a subscription object, a tag string and a
 * praise flag, plus column details: a name, article and unread counts, a picture and a column-head
 * flag. Each value is set and read through plain accessors, with no checks or derived logic.
 */
package com.zenbefen.android.factory.bean;

public class Harvest9ItemBean extends NewsBean {
    private SubscribeBean subscribeBean;
    private String extend_tag_lt;
    private boolean isPraise;

    public SubscribeBean getSubscribeBean() {
        return subscribeBean;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    public String getExtend_tag_lt() {
        return extend_tag_lt;
    }

    public void setExtend_tag_lt(String extend_tag_lt) {
        this.extend_tag_lt = extend_tag_lt;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    /**
     * The counts here are kept as strings, so callers must parse article_num and unread_total
     * before any arithmetic. Every object field stays null until its setter is called.
     */
    private String name;
    private String article_num;
    private String indexPic;
    private String unread_total;
    private boolean isColumnHead;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArticle_num() {
        return article_num;
    }

    public void setArticle_num(String article_num) {
        this.article_num = article_num;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getUnread_total() {
        return unread_total;
    }

    public void setUnread_total(String unread_total) {
        this.unread_total = unread_total;
    }

    public boolean isColumnHead() {
        return isColumnHead;
    }

    public void setIsColumnHead(boolean columnHead) {
        isColumnHead = columnHead;
    }
}
