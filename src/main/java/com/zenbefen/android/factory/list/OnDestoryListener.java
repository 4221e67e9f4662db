/*
 * VideoPlayerOfRecyclerView calls destory once per stop, before the player itself is destroyed.
 */
package com.zenbefen.android.factory.list;

/**
 * 列表里的播放器销毁时调用
 */
public interface OnDestoryListener {

    void destory();
}
