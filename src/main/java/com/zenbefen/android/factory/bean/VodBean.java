/*
 * One on-demand entry, either a column or a video, with picture, duration, time and link as
 * strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * 点播：栏目或视频
 */
public class VodBean {
    private String id;
    private String title;
    private String indexpic;
    private String duration;
    private String time;
    private String outlink;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getDuration() {
        return duration;
    }

    public String getTime() {
        return time;
    }

    public String getOutlink() {
        return outlink;
    }

    /**
     * title and outlink have setters so a caller can rename an entry or point it at another link.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
