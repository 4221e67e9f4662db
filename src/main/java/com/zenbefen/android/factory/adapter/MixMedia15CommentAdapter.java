/*
 * Binds each CommentBean from the base adapter's items to an inflated comment row and passes a tap
 * on as the comment id, leaving what a tap means to the caller.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle15.R;
import com.zenbefen.android.factory.view.Media15CommentPop;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * 评论列表：评论者、时间、内容；点击一条把它的 id 交给 itemOnClick
 */
public class MixMedia15CommentAdapter extends BaseSimpleSmartRecyclerAdapter<CommentBean, RVBaseViewHolder> {

    /**
     * Called with the tapped comment's id; it must not be null, since every row click calls it.
     */
    private final Media15CommentPop.ItemOnClick itemOnClick;

    public MixMedia15CommentAdapter(Context context, String sign, Media15CommentPop.ItemOnClick itemOnClick) {
        super(context);
        this.itemOnClick = itemOnClick;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated without attaching; the RecyclerView adds the row itself.
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mixmedia15_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // bean is final, so the click listener keeps this row's comment.
        final CommentBean bean = items.get(position);
        holder.setTextView(R.id.comment_user, bean.getUsername());
        holder.setTextView(R.id.comment_time, bean.getCreate_time());
        holder.setTextView(R.id.comment_content, bean.getContent());
        // A new listener on each bind replaces the one left from the row's previous comment.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                itemOnClick.onClick(bean.getId());
            }
        });
    }
}
