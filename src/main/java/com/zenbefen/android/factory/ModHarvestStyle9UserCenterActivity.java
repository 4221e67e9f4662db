package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle9Adapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle9SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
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
    private ViewGroup video_container;
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest9_user_center_layout);
        id = bundle.getString("id");
        RecyclerView siteView = findViewById(R.id.harvest9_user_center_site);
        siteView.setLayoutManager(new LinearLayoutManager(this));
        siteAdapter = new ModHarvestStyle9SubscribeListAdapter(this, sign, false, getClass().getName()) {
            @Override
            public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
                super.onBindViewHolder(holder, position, isItem);
                // 已在它的用户中心
                holder.itemView.setOnClickListener(null);
            }
        };
        siteView.setAdapter(siteAdapter);
        video_container = findViewById(R.id.video_container);
        smartRecyclerViewLayout = findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle9Adapter(this, module_data, sign, getClass().getName());
        adapter.setVideoPlayListener(videoListener);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        EventUtil.getInstance().register(this);
        smartRecyclerViewLayout.startRefresh();
    }

    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, sign, "SUB_ACTION_SUCCESS")) {
            smartRecyclerViewLayout.startRefresh();
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("site_id", id);
        if (isRefresh) {
            mDataRequestUtil.request(ModHarvestApi.getSubscribeSite(api_data, params), new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                        try {
                            SubscribeBean site = JsonUtil.getBean(new JSONObject(json), SubscribeBean.class);
                            actionBar.setTitle(site.getName());
                            siteAdapter.clearData();
                            siteAdapter.appendData(Collections.singletonList(site));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        }
        params.put("offset", String.valueOf(isRefresh ? 0 : adapter.getAdapterItemCount()));
        params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
        mDataRequestUtil.request(ModHarvestApi.getSubscribeSiteContentList(api_data, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                ArrayList<Harvest9ItemBean> list = new ArrayList<>();
                try {
                    list = Harvest9JsonUtil.getItemBeanList(new JSONArray(json));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(list);
                smartRecyclerListener.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                smartRecyclerListener.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerListener.showFailure();
                } else {
                    smartRecyclerListener.stopRefresh();
                }
            }
        });
    }

    /**
     * 点视频条目的图片：在 video_container 里对准图片播放，同热门页
     */
    private final OnClickEffectiveListener videoListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (listVideoPlayer == null) {
                listVideoPlayer = new VideoPlayerOfRecyclerView();
            } else {
                listVideoPlayer.onDestroy();
            }
            listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredWidth() * 9 / 16);
            listVideoPlayer.setParams(video_container, (LinearLayoutManager) smartRecyclerViewLayout.getRecyclerView().getLayoutManager());
            listScrollListener = listVideoPlayer.getScrollListener();
            smartRecyclerViewLayout.setSmartRecycleMoveListener(listVideoPlayer.getSmartRecycleMoveListener());
            listVideoPlayer.setPlayInfo((ListVideoBean) v.getTag(), sign);
            listVideoPlayer.startMoveFloatContainer(v, true);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
