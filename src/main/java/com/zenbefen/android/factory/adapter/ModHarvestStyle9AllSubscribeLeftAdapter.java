/*
 * Lists category names down the left side of the all-subscriptions screen. The row whose position
 * equals the inherited selected field gets a white background and text in the module's button
 * colour; other rows get #333333 text on a transparent background. A tap only reports the row's
 * position to the listener. The highlight moves only when selected is changed elsewhere and the
 * rows are rebound.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest9SubscribeSortBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * 全部页左侧的分类：选中的一项白底、按钮色文字；点击交给 OnItemClickListener（按位置）
 */
public class ModHarvestStyle9AllSubscribeLeftAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest9SubscribeSortBean, RVBaseViewHolder> {

    private final int selectedColor;
    private OnItemClickListener onItemClickListener;

    public ModHarvestStyle9AllSubscribeLeftAdapter(Context context, String sign) {
        super(context);
        // Uses the button colour of the module for this sign, with #FD5056 passed as the fallback
        // value.
        selectedColor = ModuleData.getButtonBgColor(ConfigureUtils.getModuleData(sign), "#FD5056");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest9_all_left_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        holder.setTextView(R.id.harvest9_all_left_name_tv, items.get(position).getName());
        // selected is not declared in this class; it comes from BaseSimpleSmartRecyclerAdapter.
        boolean isSelected = position == selected;
        holder.setTexColor(R.id.harvest9_all_left_name_tv, isSelected ? selectedColor : Color.parseColor("#333333"));
        holder.itemView.setBackgroundColor(isSelected ? Color.WHITE : Color.TRANSPARENT);
        // Background, text colour and selected state are all set on every bind, so reused rows
        // lose any old highlight.
        holder.itemView.setSelected(isSelected);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    onItemClickListener.setOnItemClickListener(position);
                }
            }
        });
    }
}
