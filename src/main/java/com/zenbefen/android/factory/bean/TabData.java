/*
 * Pairs a tab's shown title with its name; both are fixed by the constructor and only the title
 * can be read.
 */
package com.zenbefen.android.factory.bean;

/**
 * 标签：显示的标题和标签的名字
 */
public class TabData {
    private String title;
    private String name;

    public TabData(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }
}
