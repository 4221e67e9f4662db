/*
 * Shows comments as cards holding their text. setData replaces all items, and tapping a card
 * passes its bean, the module's uniqueid and the related VOD module sign to ModMix12Util.goDetail.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.List;
import java.util.Map;

/**
 * 评论条的评论卡片，点击打开评论所在的内容
 */
public class ModMixListStyle12CommentAdapter extends BaseSimpleSmartRecyclerAdapter<Mix12Bean, RVBaseViewHolder> {

    private final String relation_vod_module_sign;
    private final String sign;

    public ModMixListStyle12CommentAdapter(Context context, String relation_vod_module_sign, Map<String, String> module_data) {
        super(context);
        this.relation_vod_module_sign = relation_vod_module_sign;
        // module_data must not be null here, since sign is read from its uniqueid.
        this.sign = module_data.get("uniqueid");
    }

    public void setData(List<Mix12Bean> list) {
        // Clearing before appendData makes setData a replace rather than an add.
        items.clear();
        appendData(list);
    }

    /**
     * 评论条用稳定的 id（UI5 设了 setHasStableIds）：位置即 id
     */
    @Override
    public long getItemId(int position) {
        // The id is simply the position. For example, the third card always has id 2, whichever
        // comment it holds.
        return position;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mix12_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final Mix12Bean bean = items.get(position);
        holder.setTextView(R.id.mix12_comment_text, bean.getTitle());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ModMix12Util.goDetail(mContext, bean, sign, relation_vod_module_sign);
            }
        });
    }
}
