/*
 * Fixes the item type of BaseSimpleSmartRecyclerAdapter to Object, so one list can hold beans of
 * different types, each cast by the subclass.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * 数据不限类型的适配器：items 的每一项由子类转成自己的 bean
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends BaseSimpleSmartRecyclerAdapter<Object, VH> {

    public BaseSimpleRecycleAdapter(Context context) {
        super(context);
    }
}
