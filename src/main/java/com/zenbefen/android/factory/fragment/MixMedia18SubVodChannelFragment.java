/*
 * Shows one video sub-channel as a white pull-to-refresh list, with rows taken from the
 * "sub_column" API and filtered by the channel id in the fragment's arguments. The layout calls
 * back into onLoadMore for both refresh and load-more. onLoadMore builds a paged URL, paints any
 * stored copy of the first page while the list is still empty, then requests the page and merges
 * it into the adapter. The parent video fragment must set arguments holding "id" before the view
 * is created, because initView reads that id.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.MixMedia18SubVodChannelAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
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
 * 专栏-视频-视频频道fragment
 */
public class MixMedia18SubVodChannelFragment extends BaseFragment implements SmartRecyclerDataLoadListener {

    /**
     * Built anew on every onCreateView, so each time the view is recreated the list starts empty
     * and refreshes again.
     */
    private SmartRecyclerViewLayout mRecyclerView;
    private MixMedia18SubVodChannelAdapter mAdapter;
    private String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView has to run first because it builds the layout and adapter that startRefresh and
        // the returned view depend on.
        initView();
        mRecyclerView.startRefresh();
        return mRecyclerView;
    }

    private void initView() {
        id = getArguments().getString("id");
        mRecyclerView = new SmartRecyclerViewLayout(mContext);
        mRecyclerView.setViewBackGround(Color.WHITE);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        // Load-more stays off until a validated page with rows arrives in successResponse.
        mRecyclerView.setPullLoadEnable(false);
        mAdapter = new MixMedia18SubVodChannelAdapter(mContext, sign);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // A refresh always asks from offset 0, and load-more continues after the rows already
        // shown: with 20 rows loaded, the URL carries offset=20 and the next page starts at the
        // 21st row.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getAdapterItemCount();
        }

        // The full URL is also the cache key, so the only URL that is saved and looked up is the
        // offset-0 one used by refresh.
        final String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset+ "&fid="+id;

        // A refresh into an empty list first paints the stored first page, so rows appear before
        // the network answers; the request below still runs and replaces them.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<VodBean> newVodList = MixMediaJsonParse.getVodList(dbListBean.getData());
                if (newVodList != null && newVodList.size() > 0) {
                    mAdapter.clearData();
                    mAdapter.appendData(newVodList);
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
                                // Only refresh responses are stored, which matches the offset-0
                                // key that the cache lookup above uses.
                                if (isRefresh) {
                                    Util.save(fdb, DBListBean.class, json, url);
                                }

                                ArrayList<VodBean> newVodList = MixMediaJsonParse.getVodList(json);
                                // An empty valid page clears any cached rows on refresh; on
                                // load-more the existing rows stay and a no-more-data toast
                                // appears.
                                if (newVodList.size() == 0) {
                                    if (isRefresh) {
                                        mAdapter.clearData();
                                    }
                                    if (!isRefresh) {
                                        CustomToast.showToast(mContext,
                                                getResources().getString(R.string.no_more_data), 0);
                                    }
                                } else {
                                    // A refresh replaces the whole list, including cached rows
                                    // painted earlier, while load-more appends after the existing
                                    // rows.
                                    if (isRefresh) {
                                        mAdapter.clearData();
                                    }

                                    mAdapter.appendData(newVodList);
                                }
                                // A validated page with rows turns load-more on; an empty page
                                // ends the list.
                                smartRecycleListener.setPullLoadEnable(newVodList.size() > 0);
                            } else {
                                // Invalid data on refresh empties the list, and the body is still
                                // saved under the refresh key, so the next cached paint reads that
                                // body.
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
                            // Runs on every success callback, even when parsing throws, so the
                            // layout always receives showData(false).
                            smartRecycleListener.showData(false);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        // On network failure, cached or earlier rows are kept; the failure view
                        // appears only when there is nothing to show.
                        mRecyclerView.stopRefresh();
                        if (mAdapter.getAdapterItemCount() == 0) {
                            mRecyclerView.showFailure();
                        }
                    }
                });
    }
}
