/*
 * Callback through which a list asks its loader for a page of data.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * 列表要数据时调用：刷新时 isRefresh 为真，滑到底加载更多时为假
 */
public interface RecyclerDataLoadListener {

    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
