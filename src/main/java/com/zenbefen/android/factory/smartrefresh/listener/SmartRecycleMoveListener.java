/*
 * Callback with a single method and no arguments, run when refreshed list content moves.
 */
package com.zenbefen.android.factory.smartrefresh.listener;

/**
 * 列表的内容因刷新而移动（行将换成新数据）时调用
 */
public interface SmartRecycleMoveListener {

    void onMove();
}
