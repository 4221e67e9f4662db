/*
 * Data holder for one schedule entry, with a getter for every field. m3u8 is the stream address
 * that VideoPlayerBase.initAdData plays, and it is the only field with a setter, so a caller can
 * swap in another stream. Every value is a string, including the times and the live flag, so
 * compare them with equals.
 */
package com.zenbefen.android.factory.player.bean;

/**
 * 节目单中的一个节目：dates 为 yyyy-MM-dd，start_time、end_time、stime 为 HH:mm，zhi_play 为 "1" 时正在直播
 */
public class PlayBean {
    private String id;
    private String title;
    private String dates;
    private String stime;
    private String start_time;
    private String end_time;
    private String zhi_play;
    private String m3u8;
    private String channel_name;
    private String display;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDates() {
        return dates;
    }

    public String getStime() {
        return stime;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getDisplay() {
        return display;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
