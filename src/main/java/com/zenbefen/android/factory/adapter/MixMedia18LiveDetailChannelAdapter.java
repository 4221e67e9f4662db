/*
 * Holds the channel list and the selected index for a channel strip. setList and setSelected
 * redraw all rows, and binding colours the selected row's name and logo background with the
 * configured button colour.
 */
package com.zenbefen.android.factory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播详情顶部的频道条：一行频道的台标和名字，选中的频道标出；点击选中它并把频道交给 OnItemClickListener
 */
public class MixMedia18LiveDetailChannelAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private List<MixMediaBean> items = new ArrayList<>();
    /**
     * -1 means no channel is selected, so every row starts grey.
     */
    private int selected = -1;
    private final int selectColor;
    private OnItemClickListener onItemClickListener;

    public MixMedia18LiveDetailChannelAdapter(Map<String, String> module_data) {
        // Falls back to #33B0FF when the module data has no button background colour.
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#33B0FF");
    }

    public void setList(List<MixMediaBean> list) {
        // A null list is kept as an empty one, so getItemCount never sees null.
        items = list == null ? new ArrayList<MixMediaBean>() : list;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        // Any index is accepted; one outside the list marks no row.
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mixmedia18_live_detail_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position) {
        final MixMediaBean bean = items.get(position);
        holder.setImageView(R.id.channel_logo, bean.getLogo(), SizeUtils.dp2px(72), SizeUtils.dp2px(40));
        holder.setTextView(R.id.channel_name, bean.getName());
        // Unselected rows get grey text and background colour 0, which is transparent.
        holder.setTexColor(R.id.channel_name, position == selected ? selectColor : 0xFF666666);
        holder.retrieveView(R.id.channel_logo).setBackgroundColor(position == selected ? selectColor : 0);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Marks this row before notifying the listener; position is the one captured at
                // bind time.
                setSelected(position);
                // The listener is optional; without one a tap only changes the selection.
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
