/*
 * Shows a list of subscribable accounts, each row with an avatar, a name, an optional brief, a fan
 * count and a follow button whose text and styling follow the row's subscribe flag. The follow and
 * followed texts come from the module configuration for the given sign and fall back to string
 * resources when empty. A full bind fills the row and wires two clicks: the row opens a user
 * centre page, and the button hands the request to SubscribeActionUtil, after which the "my" list
 * removes the row on success. A bind that carries payloads only redraws the button.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

public class ModHarvestStyle9SubscribeListAdapter extends BaseSimpleSmartRecyclerAdapter<SubscribeBean, RVBaseViewHolder> {
    private String subscribedCopy;
    private String subscriptionCopy;
    private boolean isMy;
    /**
     * Module key used to read the configured texts, to open the user centre page and to send the
     * subscribe request.
     */
    private String sign;
    /**
     * Passed unchanged into the subscribe request bundle.
     */
    private String className;

    public ModHarvestStyle9SubscribeListAdapter(Context context, String sign, boolean isMy, String className) {
        super(context);
        this.sign = sign;
        this.isMy = isMy;
        this.className = className;
        // Both texts are read once here, so later configuration changes do not reach this adapter;
        // an empty value makes showSubscribeView use the string resource instead.
        subscriptionCopy = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/subscriptionCopy", "");//关注文案
        subscribedCopy = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/subscribedCopy", "");// 已关注文案
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest9_subscribe_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    /**
     * Header and footer positions bind nothing here. With no payloads the normal bind runs; with
     * any payload only the button is restyled, and the bean is found by subtracting the header
     * count, e.g. with one header, adapter position 3 reads items index 2.
     */
    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, List<Object> payloads) {
        int start = getStart();
        if (!isHeader(position) && !isFooter(position)) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                SubscribeBean subscribeBean = items.get(position - start);
                showSubscribeView(holder, subscribeBean);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final SubscribeBean subscribeBean = items.get(position);
        holder.setImageView(R.id.harvest9_subscribe_list_civ, subscribeBean.getIndexpic(), SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.harvest9_subscribe_list_name_tv, subscribeBean.getName());
        // Both branches set visibility because holders are recycled, and a row with no brief could
        // otherwise keep a previous row's visible brief.
        if (TextUtils.isEmpty(subscribeBean.getBrief())){
            holder.setVisibiity(R.id.harvest9_subscribe_list_brief_ll,false);
        }else{
            holder.setVisibiity(R.id.harvest9_subscribe_list_brief_ll,true);
            holder.setTextView(R.id.harvest9_subscribe_list_brief_tv, subscribeBean.getBrief());
        }
        // The count is followed by a fixed suffix, e.g. 12 shows as "12人关注".
        String fansStr = subscribeBean.getFans_num() + "人关注";
        holder.setTextView(R.id.harvest9_subscribe_list_num_tv, fansStr);

        // The same call serves the payload path, so full and partial binds draw the button
        // identically.
        showSubscribeView(holder, subscribeBean);

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //点击条目跳转用户中心
                Bundle bundle = new Bundle();
                // The user centre page gets the row's site_id as "id" plus its sort_id, under this
                // adapter's sign.
                bundle.putString("id", subscribeBean.getSite_id());
                bundle.putString("sort_id", subscribeBean.getSort_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle9UserCenter", null, bundle);
            }
        });
        //关注点击
        holder.retrieveView(R.id.harvest9_subscribe_list_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", subscribeBean.getSite_id());
                // The current state goes with the request as a boolean under the key
                // "isSubsbried", spelled as written; ConvertUtils.toBoolean converts the string
                // flag.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                // Only subscribeSuccess acts; start and error leave the list unchanged.
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean isSubscribe) {

                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String action) {
                        // Only the "my" list drops rows after a successful action. Other lists
                        // keep the row. The row is found by its bean, since rows may have gone
                        // while the request ran; adapter positions count the header rows.
                        int index = items.indexOf(subscribeBean);
                        if (isMy && index >= 0) {
                            items.remove(index);
                            notifyItemRemoved(index + getStart());
                            // Rebinds every remaining row.
                            notifyItemRangeChanged(getStart(), getAdapterItemCount());
                        }
                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String action) {

                    }
                });
            }
        });
    }

    /**
     * The unsubscribed style applies when the flag is "0", null or empty, and any other value,
     * e.g. "1", gets the followed style. Each branch sets text, text color and background so a
     * recycled holder never keeps the other state. The background is a white rounded shape with
     * 11.5dp corners and a 1dp border.
     */
    private void showSubscribeView(RVBaseViewHolder holder, SubscribeBean subscribeBean) {

        if (TextUtils.equals("0", subscribeBean.getIs_subscribe()) || Util.isEmpty(subscribeBean.getIs_subscribe())) {
            holder.setTextView(R.id.harvest9_subscribe_list_subscribe_tv, TextUtils.isEmpty(subscriptionCopy) ? ResourceUtils.getString(R.string.harvest_unsubscribe) : subscriptionCopy);
            holder.setTexColor(R.id.harvest9_subscribe_list_subscribe_tv, Color.parseColor("#FFFD6A05"));
            holder.retrieveView(R.id.harvest9_subscribe_list_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.WHITE, SizeUtils.dp2px(1f), Color.parseColor("#FFFD6A05")));

        } else {//已关注
            holder.setTextView(R.id.harvest9_subscribe_list_subscribe_tv, TextUtils.isEmpty(subscribedCopy) ? ResourceUtils.getString(R.string.harvest_subscribe) : subscribedCopy);
            holder.setTexColor(R.id.harvest9_subscribe_list_subscribe_tv, ColorUtil.getColor("#FF999999"));
            holder.retrieveView(R.id.harvest9_subscribe_list_subscribe_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.WHITE, SizeUtils.dp2px(1f), ColorUtil.getColor("#FFE2E2E2")));
        }
    }
}
