package com.zenbefen.android.factory.bean;

/**
 * 频道
 */
public class MixMediaBean {
    private String id;
    private String name;
    private String logo;
    private String program;
    private String nextprogram;
    private String time;
    private String nexttime;
    private String audio_only;
    private String outlink;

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
}
