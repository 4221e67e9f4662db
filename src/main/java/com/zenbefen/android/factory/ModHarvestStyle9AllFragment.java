/*
 * Shows a two-pane subscription view: a left list of categories loaded from the server and a right
 * content fragment for the selected one. onCreateView registers for events and schedules
 * loadLeftColumn after 100 ms. A non-empty response reaches showData, which fills the left
 * adapter, adds ModHarvestStyle9SubscribeListContentFragment with the chosen category's id, title
 * and extra flag, and marks the selection. Later selections, login success and the
 * "SUB_ACTION_SUCCESS" event call refreshContent, which posts "SUB_ACTION_REFRESH_CONTENT" with
 * the current category instead of replacing the fragment. refreshContent reads leftBeans and
 * showPosition, so it relies on showData having run first.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle9AllSubscribeLeftAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.Harvest9SubscribeSortBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.manager.FixedLinearLayoutManager;
import com.zenbefen.android.factory.modharveststyle9.R;
import com.zenbefen.android.factory.util.Harvest9JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

public class ModHarvestStyle9AllFragment extends BaseFragment {

    private RecyclerView leftRecycleView;

    private ModHarvestStyle9AllSubscribeLeftAdapter leftAdapter;
    //当前选中的item位置
    private int showPosition = 0;
    //左边数据list
    private ArrayList<Harvest9SubscribeSortBean> leftBeans;

    /**
     * Runs the delayed retry from the failure view; its pending work is cleared and the field
     * nulled in onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_mod_harvest_style9_all, null);
        // Paired with the unregister in onDestroy, so events reach this fragment only while it
        // exists.
        EventUtil.getInstance().register(this);
        initBaseViews();
        initViews();
        setListener();
        // The first request is started from a pool thread 100 ms after the view is created; its
        // callbacks then drive showData or showError.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadLeftColumn();
            }
        }, 100);
        return mContentView;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Actions are matched by exact string; any other action is passed only to the superclass.
        if (TextUtils.equals("SUB_ACTION_GO_LOGIN", eventBean.action)) {
            goLogin();
        } else if (TextUtils.equals("SUB_ACTION_SUCCESS", eventBean.action)) {
            refreshContent();
        }
    }

    private void initViews() {
        leftRecycleView = mContentView.findViewById(R.id.list_left_rcy);
        leftRecycleView.setLayoutManager(new FixedLinearLayoutManager(mContext));
        leftAdapter = new ModHarvestStyle9AllSubscribeLeftAdapter(mContext, sign);
        leftRecycleView.setAdapter(leftAdapter);
    }

    private void setListener() {
        leftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position) {
                // The position is stored before refreshContent so the posted bundle carries the
                // tapped category.
                showPosition = position;
                leftAdapter.setSelected(showPosition);
                refreshContent();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void goLogin() {
        CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);

        // After a successful login the content is refreshed for whichever category is selected at
        // that moment.
        LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                refreshContent();
            }
        });
    }


    private void loadLeftColumn() {
        String requestUrl = ModHarvestApi.getSubscribeSortList(api_data);
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty body shows the failure view with its retry handler, the same as a
                // request error or an empty parsed list.
                if (TextUtils.isEmpty(response)) {
                    showError();
                    return;
                }
                ArrayList<Harvest9SubscribeSortBean> data = Harvest9JsonUtil.getSubscribeSortList(response);
                Log.e("data:", "data:" + data);
                if (data != null && data.size() != 0) {
                    showData(data);
                } else {
                    showError();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showError();
            }
        });
    }


    private void showData(ArrayList<Harvest9SubscribeSortBean> data) {
        leftBeans = data;
        boolean extra;
        // The extra flag depends on the first category: with ids ["0","5"] it is false; with only
        // ["0"] and no user token, login starts and extra is true; with only ["0"] and a token it
        // is false; a first id other than "0" gives false.
        if (TextUtils.equals(leftBeans.get(0).getId(), "0")) {
            if (data.size() > 1) {
                showPosition = 1;
                extra = false;
            } else {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                    showPosition = 0;
                    extra = true;
                } else {
                    extra = false;
                }
            }
        } else {
            showPosition = 0;
            extra = false;
        }
        // The fragment arguments and the selection below use index 0.
        showPosition = 0;
        leftAdapter.appendData(leftBeans);
        // The right fragment is added even when the answer comes after the state was saved. Any
        // other exception while adding it is ignored. The selection and content view below are
        // still applied.
        try {
            FragmentManager rightFragmentManager = getChildFragmentManager();
            FragmentTransaction rightTransaction = rightFragmentManager.beginTransaction();
            ModHarvestStyle9SubscribeListContentFragment rightListFragment = new ModHarvestStyle9SubscribeListContentFragment();
            Bundle rightBundle = new Bundle();
            rightBundle.putString("sign", sign);
            // The right fragment receives the selected category's id and title, the extra flag and
            // sign; later changes reach it through the refresh event rather than new arguments.
            rightBundle.putString("id", leftBeans.get(showPosition).getId());
            rightBundle.putString(Constants.Title, leftBeans.get(showPosition).getName());
            rightBundle.putBoolean("extra", extra);
            rightBundle.putString("isFromListContainer","1");
            rightListFragment.setArguments(rightBundle);
            rightTransaction.add(R.id.list_right_container, rightListFragment);
            rightTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        leftAdapter.setSelected(showPosition);
        showContentView(false, null);
    }


    private void refreshContent() {
        Bundle bundle = new Bundle();
        bundle.putString("id", leftBeans.get(showPosition).getId());
        bundle.putString(Constants.Title, leftBeans.get(showPosition).getName());
        // Here extra is true whenever the current category id is "0", without the list-size and
        // token checks that showData applies.
        bundle.putBoolean("extra", TextUtils.equals(leftBeans.get(showPosition).getId(), "0"));
        EventUtil.getInstance().post(sign, "SUB_ACTION_REFRESH_CONTENT", bundle);
    }


    private void showError() {
        showLoadingFailureContainer(false, mContentView);
        // Each call replaces the click listener; a tap shows the request layout and retries the
        // left list after 500 ms.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Util.setVisibility(mRequestLayout, View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLeftColumn();
                    }
                }, 500);

            }
        });
    }
}
