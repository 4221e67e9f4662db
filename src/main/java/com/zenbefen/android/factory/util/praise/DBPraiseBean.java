/*
 * Holds one locally stored like, a content id and its module_id, set through the two setters.
 */
package com.zenbefen.android.factory.util.praise;

/**
 * 本地点赞记录：模块 module_id 中内容 id 的一次点赞
 */
public class DBPraiseBean {
    private String id;
    private String module_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
}
