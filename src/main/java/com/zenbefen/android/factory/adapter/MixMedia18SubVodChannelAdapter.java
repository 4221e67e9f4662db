/*
 * Binds VodBean items to video rows and opens a tapped item's outlink through Go2Util with this
 * adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * 栏目的视频列表：图片、标题、时长（没有时长时为时间），点击打开视频的 outlink
 */
public class MixMedia18SubVodChannelAdapter extends BaseSimpleSmartRecyclerAdapter<VodBean, RVBaseViewHolder> {

    /**
     * Passed to Go2Util with every outlink opened from a row.
     */
    private String sign;

    public MixMedia18SubVodChannelAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        // Wraps any view the base adapter hands over in a plain RVBaseViewHolder.
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mixmedia18_vod_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final VodBean bean = items.get(position);
        // The image is loaded at the size the layout sets for the pic view, read from its layout
        // params.
        ViewGroup.LayoutParams par = holder.retrieveView(R.id.mixmedia18_vod_item_pic).getLayoutParams();
        holder.setImageView(R.id.mixmedia18_vod_item_pic, bean.getIndexpic(), par.width, par.height);
        holder.setTextView(R.id.mixmedia18_vod_item_title, bean.getTitle());
        // Duration is shown when present; an empty or null duration falls back to the item's time.
        holder.setTextView(R.id.mixmedia18_vod_item_time, TextUtils.isEmpty(bean.getDuration()) ? bean.getTime() : bean.getDuration());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // bean is final, so each row opens its own item's outlink.
                Go2Util.goTo(mContext, sign, bean.getOutlink(), "", null);
            }
        });
    }
}
