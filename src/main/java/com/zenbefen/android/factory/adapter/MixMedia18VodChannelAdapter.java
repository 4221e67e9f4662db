/*
 * Shows VodBean titles as a list with one row marked selected. setList replaces the list, sets the
 * selection back to row 0 and redraws. A tap moves the selection to the tapped row, redraws every
 * row so only that row carries the mark, and then passes the row's bean to the listener if one is
 * set.
 */
package com.zenbefen.android.factory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

/**
 * 点播的栏目列表：显示中的栏目标为选中，点击把栏目交给 OnItemClickListener
 */
public class MixMedia18VodChannelAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setList. setList then keeps the caller's own list
     * object.
     */
    private ArrayList<VodBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /** 显示中的栏目位置；新列表打开第一个 */
    private int selected;

    public void setList(ArrayList<VodBean> list) {
        this.list = list;
        selected = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mixmedia18_vod_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position) {
        final VodBean bean = list.get(position);
        holder.setTextView(R.id.mixmedia18_vod_channel_name, bean.getTitle());
        // The selected flag is set true or false on every bind, so a reused row never keeps the
        // mark of the row it showed before.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Reads the holder's position at tap time, not the position captured at bind. If
                // the holder is no longer bound, this gives -1 and no row shows selected.
                // notifyDataSetChanged rebinds all rows so the old mark is cleared.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
