/*
 * Lays out search results in a grid of two row kinds. A row whose css_id is "0" is a group heading
 * that spans the full width; every other row is a one-cell item with a 60dp image and a name.
 * getItemViewType is the single place that decides the kind, and the span lookup, the layout
 * choice and the bind all call it. Tapping an item opens its outlink through Go2Util; headings do
 * nothing when tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

/**
 * 搜索结果：css_id 为 "0" 的分组标题占满一行，"1" 的内容（图片和名称）占一格，点击打开其 outlink
 */
public class ModHarvestStyle1SearchAdapter extends BaseSimpleSmartRecyclerAdapter<ModHarvestDetailBean, RVBaseViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    public ModHarvestStyle1SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" makes a heading. Any other value, including a null css_id,
        // makes an item.
        return "0".equals(items.get(position).getCss_id()) ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Span sizes are set only under a GridLayoutManager. With any other layout manager,
        // headings are laid out like ordinary rows.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with a span count of 4, a heading takes all 4 cells, which is a
                    // whole row, and each item takes 1. Items therefore fill four to a row below
                    // each heading.
                    return getItemViewType(position) == TYPE_TITLE ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        int layout = viewType == TYPE_TITLE ? R.layout.harvest1_search_title_item : R.layout.harvest1_search_item;
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final ModHarvestDetailBean bean = items.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            holder.setTextView(R.id.harvest1_search_title, bean.getName());
            // Returns before the item binding, so headings get no image and no click listener.
            return;
        }
        holder.setTextView(R.id.harvest1_search_item_name, bean.getName());
        holder.setImageView(R.id.harvest1_search_item_iv, bean.getIndexpic(), SizeUtils.dp2px(60), SizeUtils.dp2px(60));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getOutlink(), null, null);
            }
        });
    }
}
