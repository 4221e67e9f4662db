/*
 * A class rather than an interface, so an anonymous subclass can override one overload and leave
 * the other empty.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 列表项点击：适配器把点中的位置或数据交给使用者，使用者只覆写用到的方法
 */
public class OnItemClickListener {

    public void setOnItemClickListener(int position) {
    }

    public void setOnItemClickListener(Object item) {
    }
}
