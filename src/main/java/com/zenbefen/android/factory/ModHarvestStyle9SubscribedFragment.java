/*
 * Shows the user's subscribed items as a refreshable list when a user token is set, and a login
 * panel with a themed button when it is not. onCreateView builds and wires the view only once,
 * then registers with the login helper and the event bus, so login-success and permission-failure
 * events re-run showLayout. onResume and becoming visible also run showLayout. Each time it finds
 * a token it calls onLoadMore as a refresh, which first shows the response saved for the offset-0
 * URL, then requests the network, saves the new body under that URL and replaces the list. Later
 * pages pass the current item count as the offset.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.ModHarvestStyle9HomeSubscribeAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest9ItemBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Harvest9JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已订阅
 */
public class ModHarvestStyle9SubscribedFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private Button submit_login_btn;
    private LinearLayout login_layout;
    private ModHarvestStyle9HomeSubscribeAdapter adapter;
    /**
     * Eight radii, one x/y pair per corner as GradientDrawable.setCornerRadii expects, all set to
     * 5dp in pixels by the constructor.
     */
    private float[] cornors;

    public ModHarvestStyle9SubscribedFragment() {
        int corner = Util.dip2px(5);
        cornors = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Both login outcomes re-check the token through showLayout. "harvest9_cur_pos" carries
        // the index of an item whose unread count is reset to "0"; a non-Integer object makes the
        // cast throw, which is caught and printed.
        if (eventBean == null) return;
        switch (eventBean.action) {
            case "AUTHORITY_LOGIN_SUCCESS":
            case "AUTHORITY_PRMS_FAIL":
                showLayout();
                break;
            case "harvest9_cur_pos":
                try {
                    int index = (int) eventBean.object;
                    // Indexes at or past the end are skipped: with 3 items, index 3 leaves the
                    // list untouched.
                    if (adapter != null && adapter.getItems().size() > index) {
                        adapter.getItem(index).setUnread_total("0");
                        adapter.notifyItemChanged(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // This is checked apart from the switch, so a refresh event for this sign scrolls to the
        // top and auto-refreshes, but only while the fragment is visible to the user.
        if (EventUtil.isEvent(eventBean, "sign", Constants.RefreshData)) {
            if (getUserVisibleHint()) {
                smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
                smartRecyclerViewLayout.autoRefresh();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and registered only on the first call, so the single register pair
        // matches the unregister calls in onDestroy.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_mod_harvest_style9_subscribed, null);
            initView();
            setListener();
            showLayout();
            LoginUtil.getInstance(mContext).register(this);
            EventUtil.getInstance().register(this);
        }

        // A reused view may still be attached to its previous container, and Android throws when a
        // view that has a parent is added elsewhere.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    private void initView() {
        submit_login_btn = mContentView.findViewById(R.id.submit_login_btn);
        submit_login_btn.setBackgroundDrawable(getModuleIconSelector());
        login_layout = mContentView.findViewById(R.id.login_layout);
        smartRecyclerViewLayout = mContentView.findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        adapter = new ModHarvestStyle9HomeSubscribeAdapter(mContext, sign, module_data);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.getRecyclerView().setBackgroundColor(ModuleData.getListBgColor(module_data, "#f5f5f5"));
        smartRecyclerViewLayout.startRefresh();
    }


    /**
     * Pressed gives a grey fill, and every other state uses the module's button color, defaulting
     * to #FD5056. StateListDrawable picks the first entry whose states match, so the empty
     * catch-all set must stay last, and a button that is both focused and pressed matches the
     * focused entry first.
     */
    private StateListDrawable getModuleIconSelector() {

        GradientDrawable normalIcon = new GradientDrawable();
        normalIcon.setCornerRadii(cornors);
        normalIcon.setShape(GradientDrawable.RECTANGLE);
        normalIcon.setColor(ModuleData.getButtonBgColor(module_data, "#FD5056"));

        GradientDrawable pressIcon = new GradientDrawable();
        pressIcon.setCornerRadii(cornors);
        pressIcon.setShape(GradientDrawable.RECTANGLE);
        pressIcon.setColor(Color.parseColor("#dddddd"));

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_focused}, normalIcon);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressIcon);
        selector.addState(new int[]{android.R.attr.state_selected}, normalIcon);
        selector.addState(new int[]{}, normalIcon);

        return selector;
    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The success callback is empty; the list replaces the panel when showLayout runs
                // again, on AUTHORITY_LOGIN_SUCCESS or on resume.
                LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                    }
                });
            }
        });
    }


    private void showLayout() {
        // setUserVisibleHint can arrive before onCreateView has found these views, so the call
        // does nothing until they exist.
        if (login_layout == null || smartRecyclerViewLayout == null) return;
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            login_layout.setVisibility(View.GONE);
            smartRecyclerViewLayout.setVisibility(View.VISIBLE);
            // Every pass that finds a token starts a fresh offset-0 load, so resuming or returning
            // to this page reloads the list.
            onLoadMore(smartRecyclerViewLayout, true);
        } else {
            login_layout.setVisibility(View.VISIBLE);
            smartRecyclerViewLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LoginUtil.getInstance(mContext).unregister(this);
            EventUtil.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {

        // A refresh starts at offset 0, and a page load continues after what is shown: with 20
        // items loaded, the request asks for offset 20.
        int offset;
        if (isRefresh) {
            offset = 0;
            // A refresh stores the current time in whole seconds under "harvest_time" and posts
            // "update_harvest_data" for this sign.
            mSharedPreferenceService.put("harvest_time", String.valueOf(System.currentTimeMillis() / 1000));
            EventUtil.getInstance().post(sign, "update_harvest_data", "");
        } else {
            offset = adapter.getAdapterItemCount();
        }

        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));

        final String url = ModHarvestApi.getMySubscribedList(api_data, params);

        // Only refreshes read the cache, and they read it before the request so the saved items
        // are visible while it is pending.
        if (isRefresh) {
            loadDataFromDB(url);
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {

                    JSONArray jsonArray;
                    // The body is either an object holding a "data" array or a bare array. The
                    // test is a substring check, so any body containing the text "data" is parsed
                    // as an object.
                    if (json.contains("data")) {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonArray = jsonObject.optJSONArray("data");
                    } else {
                        jsonArray = new JSONArray(json);
                    }

                    ArrayList<Harvest9ItemBean> dataList = Harvest9JsonUtil.getSubscribeList(jsonArray);
                    if (isRefresh) {
                        // The body is saved under the URL for the next refresh's loadDataFromDB.
                        // The cached items are then cleared, so the new page replaces them rather
                        // than following them.
                        Util.save(fdb, DBListBean.class, json, url);
                        adapter.clearData();
                    }

                    if (!ListUtils.isEmpty(dataList)) {
                        adapter.appendData(dataList);
                    } else {
                        // An empty refresh leaves an empty list and returns before load-more is
                        // enabled. An empty later page only shows a toast and still re-enables
                        // load-more below.
                        if (isRefresh) {
                            adapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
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
                // The failure view appears only when nothing is shown, so cached or earlier pages
                // stay visible.
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                // On success the spinner is left to showData.
                smartRecyclerViewLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * Fills the list from the body saved under url, parsed in the same two formats as a live
     * response. An empty cached list leaves the adapter as it is. Exceptions are printed, so
     * onLoadMore still goes on to the network request.
     */
    private void loadDataFromDB(String url) {
        try {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                JSONArray jsonArray;
                if (dbListBean.getData().contains("data")) {
                    JSONObject jsonObject = new JSONObject(dbListBean.getData());
                    jsonArray = jsonObject.optJSONArray("data");
                } else {
                    jsonArray = new JSONArray(dbListBean.getData());
                }

                ArrayList<Harvest9ItemBean> dataList = Harvest9JsonUtil.getSubscribeList(jsonArray);
                if (!ListUtils.isEmpty(dataList)) {
                    adapter.clearData();
                    adapter.appendData(dataList);
                }
                smartRecyclerViewLayout.showData(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
