/*
 * Describes a live channel: name, logo, current and next programme with their times, stream
 * addresses and counters.
 */
package com.zenbefen.android.factory.bean;

/**
 * 频道
 */
public class MixMediaBean {
    /**
     * Every field except the aspect ratio is a read-only string and stays null when absent from
     * the data.
     */
    private String id;
    private String name;
    private String logo;
    private String program;
    private String nextprogram;
    private String time;
    private String nexttime;
    private String audio_only;
    private String outlink;
    private String save_time;
    private String content_url;
    private String site_id;
    private String origin_id;
    private String praise_num;
    private String click_num;
    private String m3u8;
    /** 画面的宽高比，没有给出时为 16:9 */
    private int ratioWidth = 16;
    /**
     * The ratio has no setter, so only data that fills these fields changes it.
     */
    private int ratioHeight = 9;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getProgram() {
        return program;
    }

    public String getNextprogram() {
        return nextprogram;
    }

    public String getTime() {
        return time;
    }

    public String getNexttime() {
        return nexttime;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    /** 可回看的小时数 */
    public String getSave_time() {
        return save_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public String getM3u8() {
        return m3u8;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }
}
