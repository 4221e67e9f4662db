/*
 * One subscription account with its category, picture, brief, fan count and follow state.
 */
package com.zenbefen.android.factory.bean;

/**
 * 订阅号（站点）：is_subscribe 为 "1" 时当前用户已关注
 */
public class SubscribeBean {
    private String site_id;
    private String sort_id;
    private String name;
    private String indexpic;
    private String brief;
    private String fans_num;
    private String is_subscribe;

    public String getSite_id() {
        return site_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public String getName() {
        return name;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getBrief() {
        return brief;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    /**
     * The only setter, so following or unfollowing can change the state in place without reloading
     * the item.
     */
    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
