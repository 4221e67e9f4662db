/*
 * Lists the subscription accounts of one category with paging, in a SmartRecyclerViewLayout
 * created in code. showCategory sets the category and a fresh adapter and then starts a refresh
 * that reaches onLoadMore. It runs at view creation with the fragment arguments and again on each
 * refresh-content event under sign. The adapter field also marks the request generation: replies
 * to requests made for an older adapter are dropped.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModHarvestStyle9SubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部页右侧：参数 id 的分类下的订阅号，分页加载；extra 为真时是我的订阅（需登录，未登录时在 sign 下发出
 * SUB_ACTION_GO_LOGIN）。sign 下的 SUB_ACTION_REFRESH_CONTENT 换成事件里的分类重新加载
 */
public class ModHarvestStyle9SubscribeListContentFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModHarvestStyle9SubscribeListAdapter adapter;
    private String id;
    private boolean isMy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.getRecyclerView().setBackgroundColor(ModuleData.getListBgColor(module_data, "#f5f5f5"));
        // Registered at view creation and unregistered in onDestroy, so category events arrive
        // during all of that span.
        EventUtil.getInstance().register(this);
        showCategory(getArguments());
        return smartRecyclerViewLayout;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, sign, "SUB_ACTION_REFRESH_CONTENT")) {
            showCategory((Bundle) eventBean.object);
        }
    }

    /**
     * 换成 bundle 的分类（id、extra），从第一页加载
     */
    private void showCategory(Bundle bundle) {
        id = bundle.getString("id");
        // A missing extra reads as false, meaning an ordinary category list.
        isMy = bundle.getBoolean("extra");
        // A new adapter per category drops the old rows at once and makes requests still running
        // for the old one stale.
        adapter = new ModHarvestStyle9SubscribeListAdapter(mContext, sign, isMy, mActivity.getClass().getName());
        smartRecyclerViewLayout.setAdapter(adapter);
        // Paging stays off until a full page arrives.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        // Without a token the my-subscriptions list ends its refresh empty instead of requesting.
        if (isMy && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            smartRecyclerListener.showData(true);
            EventUtil.getInstance().post(sign, "SUB_ACTION_GO_LOGIN", null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sort_id", id);
        // Offset 0 on refresh; otherwise the number of rows shown, e.g. 20 rows gives offset 20.
        params.put("offset", String.valueOf(isRefresh ? 0 : adapter.getAdapterItemCount()));
        params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
        // Holds the adapter current at request time for the stale check in both callbacks.
        final ModHarvestStyle9SubscribeListAdapter requestAdapter = adapter;
        mDataRequestUtil.request(ModHarvestApi.getSubscribeList(api_data, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // 已换了分类时丢掉旧的回答
                if (requestAdapter != adapter) {
                    return;
                }
                // An invalid reply shows the failure view even when rows are already listed.
                if (!ValidateHelper.isHogeValidData(mContext, json, false)) {
                    smartRecyclerListener.showFailure();
                    return;
                }
                ArrayList<SubscribeBean> list;
                try {
                    list = JsonUtil.getBeanList(json, SubscribeBean.class);
                } catch (Exception e) {
                    // A parse error counts as an empty page, which ends paging.
                    list = new ArrayList<>();
                }
                // Old rows are cleared only after a valid reply, so a failed refresh keeps them.
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(list);
                // Fewer than DEFAULT_COUNT rows means the last page.
                smartRecyclerListener.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                smartRecyclerListener.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (requestAdapter != adapter) {
                    return;
                }
                // Errors show the failure view only on an empty list; otherwise the refresh just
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
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
