/*
 * Shows subscription categories as tiles with a name and a 25dp icon, and tapping a tile navigates
 * to that category's outlink through Go2Util.goTo. Items are cast to Harvest9SubscribeSortBean at
 * bind time, so any other element type in the list throws ClassCastException.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest9SubscribeSortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class ModHarvestStyle9SubscribeSortAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    public ModHarvestStyle9SubscribeSortAdapter(Context context) {
        super(context);

    }

    /**
     * Only defers to the base; onCreateViewHolder builds its holders directly.
     */
    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return super.getViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent without attaching, so the item root's layout attributes
        // apply inside the list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest9_subscribe_sort_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final Harvest9SubscribeSortBean subscribeSortBean = (Harvest9SubscribeSortBean) items.get(position);
        holder.setTextView(R.id.harvest9_subscribe_sort_name_tv, subscribeSortBean.getName());
        holder.setImageView(R.id.harvest9_subscribe_sort_iv, subscribeSortBean.getIndexpic(), SizeUtils.dp2px(25), SizeUtils.dp2px(25));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes an empty sign and null extras, so the outlink alone decides where the tap
                // goes.
                Go2Util.goTo(mContext, "", subscribeSortBean.getOutlink(), null, null);
            }
        });
    }
}
