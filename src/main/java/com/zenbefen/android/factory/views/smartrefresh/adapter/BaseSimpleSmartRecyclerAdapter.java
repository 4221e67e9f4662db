/*
 * Adapter base that keeps the data in items, with an optional header view at row 0, and translates
 * adapter positions into data positions for subclasses. getItemCount adds one row for the header,
 * and getItemViewType gives that row its own type. onCreateViewHolder wraps the header through
 * getViewHolder and sends every other row to the three-argument methods with the header offset
 * removed. Data, header and selection changes each redraw the whole list.
 */
package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的适配器基类：items 是数据，三个参数的 onCreateViewHolder / onBindViewHolder 用数据的位置；
 * 有列表头时它是第 0 行，数据从 getStart() 行开始
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> items = new ArrayList<>();
    /** 选中（如正在播放）的数据位置，-1 为没有 */
    protected int selected = -1;
    /** 列表头，没有时为 null */
    protected View headerView;
    /**
     * Integer.MIN_VALUE keeps the header type apart from 0, the type used for data rows.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 包住一个现成的 view（如列表头）的 holder；子类用到时覆写
     */
    public VH getViewHolder(View view) {
        // Returns null by default, so a subclass that sets a header must override this to wrap it.
        return null;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isHeader(position) && !isFooter(position)) {
            // With a header, adapter position 3 becomes data position 2.
            onBindViewHolder(holder, position - getStart(), true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : 0;
    }

    @Override
    public int getItemCount() {
        // A header plus 3 items gives 4 rows; without a header, 3.
        return getStart() + items.size();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 换上列表头（null 为去掉）
     */
    public void setHeaderView(View headerView) {
        // The reference check skips the redraw when the header is unchanged, and passing null
        // removes the header.
        if (this.headerView != headerView) {
            this.headerView = headerView;
            notifyDataSetChanged();
        }
    }

    /** 数据前的行数（列表头） */
    public int getStart() {
        return headerView == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return position < getStart();
    }

    /** 数据之后的行（本列表没有表尾，即超出数据的位置） */
    public boolean isFooter(int position) {
        return position >= getStart() + items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /** 数据条数 */
    public int getAdapterItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // Takes a data position, not an adapter position, so subtract getStart() when starting
        // from an adapter position.
        return items.get(position);
    }

    public void appendData(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        // Redraws even when list is null.
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
