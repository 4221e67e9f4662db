package com.zenbefen.android.factory.interfaces;

/**
 * 列表项点击：按位置或按数据回调，使用者覆盖其一
 */
public class OnItemClickListener {

    public void setOnItemClickListener(int position) {
    }

    public void setOnItemClickListener(Object item) {
    }
}
