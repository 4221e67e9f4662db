/*
 * One subscription category with id, name, picture and outlink, read only through getters; fields
 * missing from the data stay null.
 */
package com.zenbefen.android.factory.bean;

/**
 * 订阅号的分类
 */
public class Harvest9SubscribeSortBean {
    private String id;
    private String name;
    private String indexpic;
    private String outlink;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getOutlink() {
        return outlink;
    }
}
