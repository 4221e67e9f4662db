/*
 * Binds hot-content cards. Each card shows a subscription account (avatar, name, follow button), a
 * title, a 16:9 image, read and comment counts, and comment and share buttons. The image size is
 * computed once in the constructor, and the height is forced onto the picture container when each
 * holder is created. Rows with a video URL tag their image with a ListVideoBean and send image
 * taps to videoPlayListener. A bind with a payload redraws only the follow button, through
 * showSubscribeView. Tapping a card opens its detail and saves it to browse history.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest9Helper;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

/**
 * 热门内容：订阅号（头像、名称、关注按钮）、标题、图片、阅读和评论数、评论和分享；
 * 有视频的条目点图片时交给 videoPlayListener 就地播放
 */
public class ModHarvestStyle9Adapter extends BaseSimpleSmartRecyclerAdapter<Harvest9ItemBean, RVBaseViewHolder> {

    /**
     * Passed with the bean and sign to Harvest9Helper to build each card's detail link.
     */
    private final Map<String, String> module_data;
    private final String sign;
    private final String className;
    private final int imgWidth;
    private final int imgHeight;
    private View.OnClickListener videoPlayListener;

    public ModHarvestStyle9Adapter(Context context, Map<String, String> module_data, String sign, String className) {
        super(context);
        this.module_data = module_data;
        this.sign = sign;
        this.className = className;
        // Width is Variable.WIDTH minus 24dp, and height is 9/16 of that width using integer
        // division. For example, 1080px at 3x density gives 1080-72=1008 wide and 1008*9/16=567
        // high.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(24);
        imgHeight = imgWidth * 9 / 16;
    }

    public void setVideoPlayListener(View.OnClickListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest9_hot_item_layout, parent, false);
        // The container gets its height before the image loads, so every card lays out at 16:9
        // from the start.
        view.findViewById(R.id.harvest9_item_pic_layout).getLayoutParams().height = imgHeight;
        return new RVBaseViewHolder(view);
    }

    /**
     * 带 payload（如 "notifyChange"）时只重绑关注按钮
     */
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through the three-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (!isHeader(position) && !isFooter(position)) {
            // Any payload value has the same effect. Only the follow text and its colour are
            // redrawn; the image and other text are left as they are.
            showSubscribeView(holder, items.get(position - getStart()).getSubscribeBean());
        }
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final Harvest9ItemBean bean = items.get(position);
        final SubscribeBean subscribeBean = bean.getSubscribeBean();
        holder.setImageView(R.id.harvest9_item_avatar, subscribeBean.getIndexpic(), SizeUtils.dp2px(30), SizeUtils.dp2px(30));
        holder.setTextView(R.id.harvest9_item_site_name, subscribeBean.getName());
        showSubscribeView(holder, subscribeBean);
        holder.setTextView(R.id.harvest9_item_title, bean.getTitle());
        holder.setImageView(R.id.harvest9_item_pic, bean.getImgUrl(), imgWidth, imgHeight);
        holder.setTextView(R.id.harvest9_item_click_num, Harvest9Helper.getText(bean.getClick_num()));
        holder.setTextView(R.id.harvest9_item_comment_num, Harvest9Helper.getText(bean.getComment_num()));

        View pic = holder.retrieveView(R.id.harvest9_item_pic);
        // TextUtils.isEmpty treats both null and "" as no video, so the play icon is hidden for
        // either.
        boolean hasVideo = !TextUtils.isEmpty(bean.getVideo());
        holder.retrieveView(R.id.harvest9_item_play).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setUrl(bean.getVideo());
            videoBean.setTitle(bean.getTitle());
            // The URL, title and row position travel in the view's tag. This lets the one shared
            // videoPlayListener tell which row was tapped.
            videoBean.setPosition(position);
            pic.setTag(videoBean);
            pic.setOnClickListener(videoPlayListener);
        } else {
            // Holders are reused, so the tag and listener are cleared here. setOnClickListener
            // makes a view clickable even when given null, so clickable is also reset; image taps
            // then fall through to the card's own click listener.
            pic.setTag(null);
            pic.setOnClickListener(null);
            pic.setClickable(false);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the detail first, then saves the row to browse history with its ids,
                // image, link, module, title, publish time and brief.
                String join = Harvest9Helper.getDetailJoinByBean(bean, sign, module_data);
                Go2Util.goTo(mContext, join, bean.getOutlink(), "", null);
                BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(),
                        bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), bean.getBrief());
            }
        });
        holder.setOnClickListener(R.id.harvest9_item_share, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = Harvest9Helper.getShareBundle(bean);
                // No share screen opens when the helper returns no bundle.
                if (bundle != null) {
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }
        });
        holder.setOnClickListener(R.id.harvest9_item_comment, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goToComment(mContext, sign, false, Harvest9Helper.getCommentBundle(bean, sign));
            }
        });
        holder.setOnClickListener(R.id.harvest9_item_subscribe, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The follow action receives sign, className, the account's site id and its
                // current follow state, converted from text by ConvertUtils.toBoolean.
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", subscribeBean.getSite_id());
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                SubscribeActionUtil.goSubscribe(mContext, bundle, null);
            }
        });
    }

    private void showSubscribeView(RVBaseViewHolder holder, SubscribeBean subscribeBean) {
        // A followed account shows harvest_subscribe in grey 0xFF999999. Otherwise the button
        // shows harvest_unsubscribe in orange 0xFFFD6A05.
        boolean subscribed = ConvertUtils.toBoolean(subscribeBean.getIs_subscribe());
        holder.setTextView(R.id.harvest9_item_subscribe, mContext.getString(subscribed ? R.string.harvest_subscribe : R.string.harvest_unsubscribe));
        holder.setTexColor(R.id.harvest9_item_subscribe, subscribed ? 0xFF999999 : 0xFFFD6A05);
    }
}
