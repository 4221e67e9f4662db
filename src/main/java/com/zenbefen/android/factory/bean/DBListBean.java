/*
 * One cached list response: setUrl names the list, setData holds its raw data and setSave_time
 * when it was stored; only data can be read back.
 */
package com.zenbefen.android.factory.bean;

/**
 * 列表缓存：每个 url 一行
 */
public class DBListBean {
    private String url;
    private String data;
    private String save_time;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
