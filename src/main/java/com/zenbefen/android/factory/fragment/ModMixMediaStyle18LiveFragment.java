/*
 * Lists live channels from the "channel" API in a grey pull-to-refresh list and reuses one list
 * view across view recreations. onCreateView builds the layout and starts a refresh only the first
 * time. onLoadMore serves both refresh and load-more: it shows any stored first page while the
 * list is empty, requests the page at the right offset and merges the result. Load-more is
 * switched on only after a validated page with rows arrives.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.MixMedia18LiveChannelAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 专栏-视频-直播频道fragment
 */
public class ModMixMediaStyle18LiveFragment extends BaseFragment implements SmartRecyclerDataLoadListener {
    /**
     * Kept across onCreateView calls, so loaded rows survive when the host destroys and recreates
     * this fragment's view.
     */
    private SmartRecyclerViewLayout mRecyclerView;
    private MixMedia18LiveChannelAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the list and refreshes it; later calls return the same list
        // without reloading.
        if (mRecyclerView == null) {
            initView();
            mRecyclerView.startRefresh();
        }
        // A view can have only one parent, so the list is detached from the container it was last
        // added to before it is returned; adding it again while still attached would throw.
        ViewGroup viewGroup = (ViewGroup) mRecyclerView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRecyclerView);
        }
        return mRecyclerView;
    }

    private void initView() {
        mRecyclerView = new SmartRecyclerViewLayout(mContext);
        // An opaque ARGB colour, a light grey.
        mRecyclerView.setViewBackGround(0xFFf6f6f6);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        mRecyclerView.setPullLoadEnable(false);
        mAdapter = new MixMedia18LiveChannelAdapter(mContext, sign);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {

        // Load-more starts after the loaded rows: with 10 rows shown, the URL carries offset=10,
        // while a refresh always uses offset=0.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getAdapterItemCount();
        }

        // Unlike the sub-channel list, this URL appends no channel id; the same string is the key
        // for both saving and finding the stored page.
        final String url = ConfigureUtils.getUrl(api_data, "channel") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset;

        // The stored page is shown only on a refresh into an empty list, which stops being true
        // after the first load, so a later pull-to-refresh skips the cache.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<MixMediaBean> newLiveData = MixMediaJsonParse.getLiveData(dbListBean.getData());
                if (newLiveData != null && newLiveData.size() > 0) {
                    mAdapter.clearData();
                    mAdapter.appendData(newLiveData);
                    smartRecycleListener.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        try {
                            if (ValidateHelper.isHogeValidData(mContext, json, false)) {
                                if (isRefresh) {
                                    Util.save(fdb, DBListBean.class, json, url);
                                }

                                ArrayList<MixMediaBean> newLiveData = MixMediaJsonParse.getLiveData(json);
                                // On load-more, an empty page leaves the existing rows in place
                                // and only shows the no-more-data toast; on refresh, it empties
                                // the list.
                                if (newLiveData.size() == 0) {
                                    if (isRefresh) {
                                        mAdapter.clearData();
                                    }

                                    if (!isRefresh) {
                                        CustomToast.showToast(mContext,
                                                getResources().getString(R.string.no_more_data), 0);
                                    }
                                } else {
                                    if (isRefresh) {
                                        mAdapter.clearData();
                                    }
                                    mAdapter.appendData(newLiveData);
                                }
                                // A validated page with rows turns load-more on; an empty page
                                // ends the list.
                                smartRecycleListener.setPullLoadEnable(newLiveData.size() > 0);
                            } else {
                                // Invalid data on refresh clears the list and still saves the body
                                // under the refresh URL; on load-more it keeps the rows and turns
                                // load-more off.
                                if (isRefresh) {
                                    mAdapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext,
                                            getResources().getString(R.string.no_more_data), 0);
                                    smartRecycleListener.setPullLoadEnable(false);
                                }

                                if (isRefresh) {
                                    Util.save(fdb, DBListBean.class, json, url);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when parsing throws, so every successful response ends
                            // with showData(false).
                            smartRecycleListener.showData(false);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        // This error path stops the refresh without calling showData, and the
                        // failure view appears only when the list holds no rows, cached or loaded.
                        mRecyclerView.stopRefresh();
                        if (mAdapter.getAdapterItemCount() == 0) {
                            mRecyclerView.showFailure();
                        }
                    }
                });
    }
}
