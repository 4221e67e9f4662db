/*
 * Lets code written against the recyclerview listener types drive a SmartRecyclerViewLayout. The
 * four RecyclerListener methods are met by the ones inherited from that class.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

/**
 * 与 SmartRecyclerViewLayout 相同的列表，加载回调用 recyclerview 包的监听
 */
public class RecyclerViewLayout extends SmartRecyclerViewLayout implements RecyclerListener {

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListLoadCall(final RecyclerDataLoadListener listener) {
        // The lambda ignores its layout argument and passes this instead, which is the same object
        // the parent layout would pass.
        setSmartRecycleDataLoadListener((layout, isRefresh) -> listener.onLoadMore(this, isRefresh));
    }
}
