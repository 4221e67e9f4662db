/*
 * Shows a refreshable list of hot subscription content, with a grid of sort entries above it and
 * an inline video player that floats over the tapped row. A refresh requests the sort grid and the
 * slide pictures. Once the slides answer, whether they succeed or fail, the first content page is
 * requested, and a cached copy of that page is shown while it loads. Load-more asks for the next
 * page, using the current item count as its offset. Bus events keep each row's subscribe flag
 * current, trigger scroll-to-top refreshes and leave vertical-full video. A single
 * VideoPlayerOfRecyclerView is created on the first video tap and reused after that; lifecycle and
 * configuration callbacks are forwarded to it.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle9Adapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle9SubscribeSortAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest9Helper;
import com.zenbefen.android.factory.util.Harvest9JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implements SmartRecyclerDataLoadListener so that onLoadMore is the single entry point for both
 * pull-to-refresh and load-more requests coming from smartRecyclerViewLayout.
 */
public class ModHarvestStyle9HotFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle9Adapter adapter;
    private Harvest9Helper harvest9Helper;
    private ViewGroup video_container;
    /**
     * Stays null until the first video tap, which is why every lifecycle and scroll callback
     * checks it before use.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Bean from the most recent video tap, read from the tapped view's tag.
     */
    private ListVideoBean listVideoBean;
    /**
     * Scroll listener supplied by the player; the list's own scroll listener forwards to it once a
     * video has been played.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private SmartRecycleMoveListener smartRecycleMoveListener;
    /**
     * Holds the Variable.Mix12SubscribeRefreshTime value seen by the last refreshAllData pass, so
     * the same value is not applied twice.
     */
    private long lastLoadTimeStamp;//刷新时间
    private RecyclerView recyclerView;
    private ModHarvestStyle9SubscribeSortAdapter subscribeSortAdapter;


    /**
     * Handles bus events through two independent if chains, so one event can match a branch in
     * each.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                // If the event object is not a Bundle, the cast throws and the catch below reloads
                // the first page instead.
                Bundle bundle = (Bundle) eventBean.object;
                String bus_column_id = bundle.getString("id", "");
                boolean subsbried = bundle.getBoolean("isSubsbried");
                if (adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        // A row without a SubscribeBean throws here, and that also falls through
                        // to the reload in the catch.
                        SubscribeBean subscribeBean = adapter.getItems().get(i).getSubscribeBean();
                        if (TextUtils.equals(bus_column_id, subscribeBean.getSite_id())) {
                            // The flag is stored as the string "1" or "0", not as a boolean.
                            subscribeBean.setIs_subscribe(subsbried ? "1" : "0");
                        }
                    }
                    // Every row is notified because any row may carry the changed site id; the
                    // "notifyChange" payload is handed to the adapter's bind.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback when patching the rows fails: fetch page one again, starting at offset
                // 0.
                getContentData(true);
            }
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action)
                || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {//登录成功
            // Login or permission changes can alter subscription state, so the flags are
            // re-applied from SubscribeActionUtil.subscribeMap.
            refreshAllData();
        }

        // A refresh event only acts while this fragment's user-visible hint is true; it scrolls to
        // the top and then starts a refresh.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData) && getUserVisibleHint()) {
            smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
            smartRecyclerViewLayout.autoRefresh();
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            // Back or exit while the video is vertical full returns it to portrait instead.
            if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer().isVerticalFull()) {
                listVideoPlayer.getVideoPlayer().updateOrientationPortraitFull();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The init calls must come before setListener, which uses
        // smartRecyclerViewLayout, and bus registration comes last.
        mContentView = inflater.inflate(R.layout.fragment_mod_harvest_style9_hot, null);
        initSmartRecycleViewlayout();
        initSortRecycleView();
        setListener();
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    /**
     * Builds the content list and its adapter, wiring the video tap listener into the adapter.
     */
    private void initSmartRecycleViewlayout() {
        video_container = mContentView.findViewById(R.id.video_container);
        smartRecyclerViewLayout = mContentView.findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle9Adapter(mContext, module_data, sign, this.getClass().getName());
        adapter.setVideoPlayListener(videoListener);
        smartRecyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until a first page has loaded successfully, which re-enables it in
        // getContentData.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data, "#f6f6f6"));
        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 7 dp top gap; a view with no adapter position
                // (-1) also gets the gap.
                int position = parent.getChildAdapterPosition(view);// item position
                if (position != 0)
                    outRect.top = SizeUtils.dp2px(7.0F);
            }
        });
        smartRecyclerViewLayout.startRefresh();
        harvest9Helper = new Harvest9Helper(mContext, module_data, smartRecyclerViewLayout);
    }

    private void initSortRecycleView() {
        recyclerView = new RecyclerView(mContext);
        // Uses 60 spans because 60 divides evenly by 1 to 5, so each count fills whole rows. One
        // item takes 60 spans, two take 30, three take 20, four take 15, and five or more take 12.
        // Seven items therefore show five in the first row and two in the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 60);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (subscribeSortAdapter.getItemCount()) {
                    case 1:
                        return 60;
                    case 2:
                        return 30;
                    case 3:
                        return 20;
                    case 4:
                        return 15;
                    default:
                        return 12;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        subscribeSortAdapter = new ModHarvestStyle9SubscribeSortAdapter(mContext);
        recyclerView.setAdapter(subscribeSortAdapter);
        // Opaque white, so the grid does not show the list background behind it.
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        ((ViewGroup) mContentView.findViewById(R.id.harvest9_sort_container)).addView(recyclerView);
    }

    /**
     * On success the grid is cleared and refilled; no error listener is passed, so a failure
     * leaves the previous entries on screen.
     */
    private void getSortData() {
        DataRequestUtil.getInstance(mContext).request(ModHarvestApi.getSubscribeSortList(api_data), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                subscribeSortAdapter.clearData();
                subscribeSortAdapter.appendData(new ArrayList<Object>(Harvest9JsonUtil.getSubscribeSortList(json)));
            }
        }, null);
    }

    /**
     * Forwards list scroll events to the player so the floating video can follow its row. Nothing
     * is forwarded before the first video tap.
     */
    private void setListener() {
        smartRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }


    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh) {
        // A refresh loads the sort grid, and the slides first and then the content list. Load-more
        // requests only fetch the next content page.
        if (isRefresh) {
            getSortData();
            getSlideData(isRefresh);
        } else {
            getContentData(isRefresh);
        }
    }

    /**
     * The content request is chained after the slide request. Both the success and error paths
     * continue to the content list, so a slide failure never blocks it.
     */
    private void getSlideData(final boolean isRefresh) {
        String url = ModHarvestApi.getSubscribeHotSlidePics(api_data);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                harvest9Helper.adapterSliderData(json);
                getContentData(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getContentData(isRefresh);
            }
        });
    }

    /**
     * Offset is 0 on refresh, otherwise the number of rows already shown. With 20 rows shown,
     * load-more sends offset "20".
     */
    private void getContentData(final boolean isRefresh) {
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        final String url = ModHarvestApi.getSubscribeHotContentList(api_data, map);
        if (isRefresh) {
            // The cache key is the full request URL with offset 0, which is the same key the
            // success path below saves under.
            loadDataFromDB(url);
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONArray contentArray = new JSONArray(json);
                    ArrayList<Harvest9ItemBean> list = Harvest9JsonUtil.getItemBeanList(contentArray);
                    if (isRefresh) {
                        // Only first-page responses are cached. The list is cleared before
                        // appending so the network rows replace any cached rows shown earlier.
                        Util.save(fdb, DBListBean.class, json, url);
                        adapter.clearData();
                    }
                    if (!ListUtils.isEmpty(list)) {
                        adapter.appendData(list);
                    } else {
                        // An empty first page shows an empty list and returns early, skipping
                        // setPullLoadEnable(true).
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        }
                        // An empty load-more page keeps the existing rows and only shows a toast.
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    smartRecyclerViewLayout.setPullLoadEnable(true);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable body ends like a failed request.
                    if (adapter.getAdapterItemCount() == 0) {
                        smartRecyclerViewLayout.showFailure();
                    }
                    smartRecyclerViewLayout.stopRefresh();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only when nothing is shown; cached or earlier rows stay
                // visible after a failed request.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                smartRecyclerViewLayout.stopRefresh();
                // The connection toast is shown only when the device is offline; other errors stay
                // silent.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * Shows the cached first page. A missing entry does nothing, and a corrupt entry is caught and
     * ignored. An empty cached list leaves the rows untouched but still calls showData.
     */
    private void loadDataFromDB(String url) {
        try {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                JSONArray array = new JSONArray(dbListBean.getData());
                ArrayList<Harvest9ItemBean> list = Harvest9JsonUtil.getItemBeanList(array);
                if (!ListUtils.isEmpty(list)) {
                    adapter.clearData();
                    adapter.appendData(list);
                }
                smartRecyclerViewLayout.showData(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //订阅后刷新列表
    private void refreshAllData() {
        // The same refresh-time value is applied only once, even if several login events arrive.
        if (lastLoadTimeStamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (adapter == null || adapter.getItems() == null) {
                return;
            }
            // The time is recorded before the loop, so a pass that throws and falls back to a
            // reload is not repeated for the same value.
            lastLoadTimeStamp = Variable.Mix12SubscribeRefreshTime;
            for (int i = 0, len = adapter.getItems().size(); i < len; i++) {
                SubscribeBean subscribeBean = adapter.getItems().get(i).getSubscribeBean();
                // Rows without a site id keep their current flag.
                if (!TextUtils.isEmpty(subscribeBean.getSite_id())) {
                    Boolean bool = SubscribeActionUtil.subscribeMap.get(subscribeBean.getSite_id());
                    // A site missing from the map counts as not subscribed, giving "0".
                    subscribeBean.setIs_subscribe((bool != null && bool) ? "1" : "0");
                }
            }
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "notifyChange");
        } catch (Exception e) {
            e.printStackTrace();
            getContentData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, playback is destroyed but the player object is kept for reuse
        // on the next tap.
        if (!isVisibleToUser) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // In portrait, pausing destroys playback; in other orientations the player is only
            // paused, so it can resume.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Same orientation split as onPause: destroy in portrait, otherwise only stop.
            if (mContext != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onDestroy();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.onStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The player is released before leaving the event bus.
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
            EventUtil.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player receives the new configuration before the list visibility is set.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        // The list is visible only in portrait; any other orientation hides it, leaving the video
        // container on screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
        } else {
            Util.setVisibility(smartRecyclerViewLayout, View.GONE);
        }
    }

    /**
     * Starts inline playback for a tapped video cell. The cell's tag must hold a ListVideoBean; a
     * view without one returns silently.
     */
    private OnClickEffectiveListener videoListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                listVideoBean = (ListVideoBean) v.getTag();
                if (listVideoBean == null)
                    return;
                if (TextUtils.isEmpty(listVideoBean.getUrl())) {
                    showToast(ResourceUtils.getString(R.string.no_video));
                    return;
                } else {
                    if (listVideoPlayer == null) {
                        listVideoPlayer = new VideoPlayerOfRecyclerView();
                    } else {
                        // The existing player is reused, and its current playback is destroyed
                        // before the new video starts.
                        listVideoPlayer.onDestroy();
                    }
                    // Back and exit events carrying this sign are handled by onEventMainThread,
                    // which can leave vertical-full mode.
                    Variable.InterceptSystemBackSign = sign;
                    int width = v.getMeasuredWidth();
                    int height = v.getMeasuredHeight();
                    // round the width to a multiple of 16 and derive a 16:9 height
                    width = (int) (Math.round(width * 1.0 / 16) * 16);
                    height = (int) (Math.round(width * 1.0 / 16) * 9);
                    listVideoPlayer.initVideoView(mContext, module_data, width, height);
                    // The cast requires the list's layout manager to be a LinearLayoutManager or a
                    // subclass of it.
                    listVideoPlayer.setParams(video_container, (LinearLayoutManager) smartRecyclerViewLayout.getRecyclerView().getLayoutManager());
                    // The scroll and move listeners are taken from the player and attached so the
                    // floating player tracks the list while it scrolls or is pulled.
                    listScrollListener = listVideoPlayer.getScrollListener();
                    smartRecycleMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                    smartRecyclerViewLayout.setSmartRecycleMoveListener(smartRecycleMoveListener);
                    listVideoPlayer.setPlayInfo(listVideoBean, sign);
                    // Places the floating video container over the tapped view.
                    listVideoPlayer.startMoveFloatContainer(v, true);
                    listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);

                    // The next video's tap replaces listVideoBean before this listener runs.
                    final ListVideoBean playBean = listVideoBean;
                    listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                        @Override
                        public void destory() {
                            // The position comes from the played bean, but the list may have
                            // shrunk since then, so it is bounds-checked before sending the
                            // duration statistic.
                            if (adapter != null && playBean.getPosition() < adapter.getAdapterItemCount()) {
                                Harvest9ItemBean bean = adapter.getItems().get(playBean.getPosition());

                                CloudStatisticsUtil.sendDuraContent(mContext,
                                        Harvest9Helper.getCloudStatiticsVideoBean(bean, listVideoPlayer),
                                        String.valueOf(CloudEvent.duration));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Entering vertical full hides the list behind the video; leaving it restores the portrait
     * video and shows the list again.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {

        @Override
        public void verticalFull(boolean verticalFull) {
            if (verticalFull) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.GONE);
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                }
                Util.setVisibility(smartRecyclerViewLayout, View.VISIBLE);
            }
        }
    };
}
