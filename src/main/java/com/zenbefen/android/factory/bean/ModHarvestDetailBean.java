/*
 * One search result row; css_id chooses whether it shows as a group heading or as a content item.
 */
package com.zenbefen.android.factory.bean;

/**
 * 搜索结果的一行：css_id 为 "0" 是分组标题，"1" 是内容
 */
public class ModHarvestDetailBean {

    private String id;
    private String name;
    private String css_id;
    private String indexpic;
    private String outlink;

    public String getId() {
        return id;
    }

    /**
     * The setters for id, name and css_id let heading rows be built in code, while indexpic and
     * outlink come only from the data.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getOutlink() {
        return outlink;
    }
}
