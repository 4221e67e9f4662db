/*
 * Shows one subscription account above a paged list of its content. A refresh sends two requests:
 * one for the account, which becomes the title and the single row of siteAdapter, and one for the
 * first content page; load-more sends only the content request. A SUB_ACTION_SUCCESS event under
 * sign starts the refresh again. videoClicker plays videos over the content list and is stopped on
 * pause.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.adapter.ModHarvestStyle9Adapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle9SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.util.Harvest9JsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订阅号（bundle 的 id 为 site_id）的用户中心：订阅号的图、名称、简介、关注数和关注按钮（同全部页的行），
 * 下面分页列出它的内容（同热门页的行，视频就地播放）；关注或取消后重新加载
 */
public class ModHarvestStyle9UserCenterActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private String id;
    private ModHarvestStyle9SubscribeListAdapter siteAdapter;
    private ModHarvestStyle9Adapter adapter;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private MixList12OnVideoClicker videoClicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest9_user_center_layout);
        id = bundle.getString("id");
        RecyclerView siteView = findViewById(R.id.harvest9_user_center_site);
        siteView.setLayoutManager(new LinearLayoutManager(this));
        // Reuses the subscription row with its follow button; the subclass only removes the row's
        // click after the normal bind.
        siteAdapter = new ModHarvestStyle9SubscribeListAdapter(this, sign, false, getClass().getName()) {
            @Override
            public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
                super.onBindViewHolder(holder, position, isItem);
                // 已在它的用户中心
                holder.itemView.setOnClickListener(null);
            }
        };
        siteView.setAdapter(siteAdapter);
        smartRecyclerViewLayout = findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle9Adapter(this, module_data, sign, getClass().getName());
        // 视频在 video_container 里就地播放，同热门页；刷新时停止
        videoClicker = new MixList12OnVideoClicker(this, module_data, findViewById(R.id.video_container), smartRecyclerViewLayout.getRecyclerView());
        adapter.setVideoPlayListener(videoClicker);
        smartRecyclerViewLayout.setSmartRecycleMoveListener(videoClicker::onDestroy);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Paging stays off until a full content page arrives.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        // Registered before the first refresh and unregistered in onDestroy.
        EventUtil.getInstance().register(this);
        smartRecyclerViewLayout.startRefresh();
    }

    public void onEventMainThread(EventBean eventBean) {
        // A follow or unfollow success under this sign reloads the header and the first content
        // page.
        if (EventUtil.isEvent(eventBean, sign, "SUB_ACTION_SUCCESS")) {
            smartRecyclerViewLayout.startRefresh();
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // site_id goes into both requests; offset and count are added only after the site request
        // has been built.
        params.put("site_id", id);
        // The account header is fetched only on refresh; load-more leaves it as is.
        if (isRefresh) {
            mDataRequestUtil.request(ModHarvestApi.getSubscribeSite(api_data, params), new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    // An invalid or failed account reply leaves the previous header and title
                    // untouched, and no error listener is passed.
                    if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                        try {
                            SubscribeBean site = JsonUtil.getBean(new JSONObject(json), SubscribeBean.class);
                            actionBar.setTitle(site.getName());
                            // Cleared and refilled so the header holds exactly one row.
                            siteAdapter.clearData();
                            siteAdapter.appendData(Collections.singletonList(site));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        }
        // Offset 0 on refresh, otherwise the number of content rows already shown.
        params.put("offset", String.valueOf(isRefresh ? 0 : adapter.getAdapterItemCount()));
        params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
        mDataRequestUtil.request(ModHarvestApi.getSubscribeSiteContentList(api_data, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                ArrayList<Harvest9ItemBean> list = new ArrayList<>();
                try {
                    // A parse error leaves the list empty, which clears the rows on refresh and
                    // ends paging.
                    list = Harvest9JsonUtil.getItemBeanList(new JSONArray(json));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(list);
                // A page under DEFAULT_COUNT is treated as the last.
                smartRecyclerListener.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                smartRecyclerListener.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view shows only when nothing is listed; otherwise the refresh just
                // stops.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerListener.showFailure();
                } else {
                    smartRecyclerListener.stopRefresh();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        videoClicker.onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
