/*
 * Describes a video played in place inside a list; VideoPlayerOfRecyclerView reads only its url
 * when playback starts, and title and isVertical can be set but have no getters.
 */
package com.zenbefen.android.factory.bean;

/**
 * 列表里就地播放的视频：position 为条目在数据中的位置，isVertical 为竖屏视频
 */
public class ListVideoBean {
    private String url;
    private String title;
    private int position;
    private boolean isVertical;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }
}
