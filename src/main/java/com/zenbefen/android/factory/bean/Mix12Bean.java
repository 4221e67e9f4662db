/*
 * An item of mixed list style 12; commentList holds nested items of the same type, so a comment
 * row reuses the same getters.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 混合列表样式12的条目：module_id 为 vod 的是视频，channelTag 不为空的是信息流内容，commentList 为评论条的评论
 */
public class Mix12Bean {
    private String id;
    private String title;
    private String imgUrl;
    private String outlink;
    private String module_id;
    private String video;
    private String videoInfoType;
    private String channelTag;
    /**
     * Nothing here creates the list, so it stays null when the data gives no comments.
     */
    private ArrayList<Mix12Bean> commentList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Only video and videoInfoType have setters, so they can be changed after parsing; every other
     * field comes from the data.
     */
    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoInfoType() {
        return videoInfoType;
    }

    public void setVideoInfoType(String videoInfoType) {
        this.videoInfoType = videoInfoType;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public ArrayList<Mix12Bean> getCommentList() {
        return commentList;
    }
}
