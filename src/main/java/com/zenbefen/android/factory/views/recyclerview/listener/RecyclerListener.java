/*
 * Controls that a list hands to its loader, so the loader can end a load with data, an empty view
 * or a failure.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * 列表交给加载者的控制
 */
public interface RecyclerListener {

    void setPullLoadEnable(boolean enable);

    /**
     * 结束加载并显示数据；showEmpty 为真且没有数据时显示空状态
     */
    void showData(boolean showEmpty);

    void stopRefresh();

    void showFailure();
}
