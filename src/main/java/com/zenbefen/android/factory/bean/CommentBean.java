/*
 * Holds one comment; it has only getters, so whatever builds it must set the private fields
 * directly, and any field missing from the data reads as null.
 */
package com.zenbefen.android.factory.bean;

/**
 * 评论：评论者、时间和内容
 */
public class CommentBean {
    private String id;
    private String username;
    private String create_time;
    private String content;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }
}
