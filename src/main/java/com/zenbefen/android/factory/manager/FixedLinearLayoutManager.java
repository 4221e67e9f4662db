/*
 * A vertical LinearLayoutManager whose layout pass survives index errors: the exception is logged
 * as a warning and that pass ends early, leaving the next layout to place the rows.
 */
package com.zenbefen.android.factory.manager;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直的 LinearLayoutManager：数据在布局途中变化时 RecyclerView 会抛 IndexOutOfBoundsException，这里吞掉，下次布局再排
 */
public class FixedLinearLayoutManager extends LinearLayoutManager {

    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("FixedLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
