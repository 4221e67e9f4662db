/*
 * Shows the user's subscribed accounts, each with an avatar, a name, an article count and an
 * unread badge. The badge appears only when the unread total converts to more than zero, and it
 * sits on a shape built in the module's button colour. Tapping a row opens
 * ModHarvestStyle9UserCenter for that account's site id. It then posts harvest9_cur_pos with the
 * row's position under this adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/**
 * 已订阅页的订阅号：图、名称、文章数和未读数；点击打开订阅号，并在 sign 下发出 harvest9_cur_pos（行的位置）以清掉未读数
 */
public class ModHarvestStyle9HomeSubscribeAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest9ItemBean, RVBaseViewHolder> {

    private final String sign;
    private final int unreadColor;

    public ModHarvestStyle9HomeSubscribeAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
        this.sign = sign;
        // Module button colour, with #FD5056 passed as the fallback value. It is used for both
        // colour arguments of the badge shape.
        unreadColor = ModuleData.getButtonBgColor(module_data, "#FD5056");
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest9_home_subscribe_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        final Harvest9ItemBean bean = items.get(position);
        // Requests the avatar at 44dp square and passes ImageLoaderUtil.default_avatar to the
        // loader along with it.
        holder.setImageView(R.id.harvest9_home_subscribe_iv, bean.getIndexPic(), SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.harvest9_home_subscribe_name_tv, bean.getName());
        // The article count goes through ConvertUtils.toInt and back to text before it is
        // formatted into harvest9_article_num.
        holder.setTextView(R.id.harvest9_home_subscribe_num_tv, mContext.getString(R.string.harvest9_article_num, ConvertUtils.toInt(bean.getArticle_num()) + ""));
        int unread = ConvertUtils.toInt(bean.getUnread_total());
        // The badge is hidden when the total is zero or less. The text is set anyway, so a reused
        // row never shows an old count once its badge becomes visible.
        holder.setVisibiity(R.id.harvest9_home_subscribe_unread_tv, unread > 0);
        holder.setTextView(R.id.harvest9_home_subscribe_unread_tv, String.valueOf(unread));
        // A new background drawable is built on every bind from 10dp and unreadColor.
        holder.retrieveView(R.id.harvest9_home_subscribe_unread_tv).setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(10), unreadColor, 0, unreadColor));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getSite_id());
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle9UserCenter", null, bundle);
                // Posted after the page is started. The position is the one captured when the row
                // was bound.
                EventUtil.getInstance().post(sign, "harvest9_cur_pos", position);
            }
        });
    }
}
