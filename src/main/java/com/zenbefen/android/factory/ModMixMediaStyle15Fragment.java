/*
 * Shows the list from the "channel" URL and marks the row that audio playback has selected.
 * getContentView builds the list in code and registers both a receiver for the package's
 * ".media.state" broadcast and the event bus; onDestroy releases both. Playback broadcasts switch
 * the adapter's phoneChange flag, "update_postion" events set the selected row, and onResume
 * clears the selection when the audio service is not running. Every resume starts a refresh that
 * shows the saved response first when the list is empty, then loads and saves the network
 * response, with load-more kept disabled.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle15Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle15.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixMediaStyle15Fragment extends BaseSimpleFragment implements
        SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModMixMediaStyle15Adapter adapter;
    private MediaStateBroadcastReceiver stateReceiver;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        adapter = new ModMixMediaStyle15Adapter(mContext, sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Bottom padding keeps the list clear of the menu. A MENU_HEIGHT argument of 0 falls back
        // to ModuleData.getMenuHeight unless ConfigureUtils.isMoreModule is true for this sign,
        // and the dp value is then converted to pixels. The fragment needs arguments set, since
        // getArguments is read directly.
        int bottom = getArguments().getInt(Constants.MENU_HEIGHT);
        if (bottom == 0 && !ConfigureUtils.isMoreModule(sign)) {
            bottom = ModuleData.getMenuHeight();
        }
        smartRecyclerViewLayout.setPadding(0, 0, 0, SizeUtils.dp2px(bottom));
        initRegisterReceiver();
        EventUtil.getInstance().register(this);

        return smartRecyclerViewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list through onLoadMore as a refresh.
        smartRecyclerViewLayout.startRefresh();
        // When the service with this class name is not running, the selected row is cleared with
        // -1.
        if (!Util.isServiceRunning(mContext, "com.zenbefen.android.factory.service.AudioService")) {
            if (adapter != null) {
                adapter.setSelected(-1);
            }
        }
    }

    private void initRegisterReceiver() {
        stateReceiver = new MediaStateBroadcastReceiver();
        // The action is the app's package name followed by ".media.state", so only broadcasts
        // built with the same name reach the receiver.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
        mContext.registerReceiver(stateReceiver, filter);
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on this action must carry a "state" extra, because a missing one
            // makes equals throw. "playing" calls phoneChange(false), "pause" or "stop" call
            // phoneChange(true), and any other value is ignored.
            String state = intent.getStringExtra("state");
            if (state.equals("playing")) {
                if (adapter != null) {
                    adapter.phoneChange(false);
                }
            } else if (state.equals("pause") || state.equals("stop")) {
                if (adapter != null) {
                    adapter.phoneChange(true);
                }
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Tapping the title scrolls to the top only when the global ListScroll2TopAction flag is
        // set and the action bar has a title view.
        if (Variable.ListScroll2TopAction) {
            if (actionBar.getTitleView() == null) {
                return;
            }
            actionBar.getTitleView().setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (smartRecyclerViewLayout != null) {
                        smartRecyclerViewLayout.getRecyclerView().smoothScrollToPosition(0);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener,
                           final boolean isRefresh) {
        // The URL has no paging parameter, so a refresh and a load-more request the same data.
        final String url = ConfigureUtils.getUrl(api_data, "channel");

        // The cache is read only when a refresh finds the list empty, so a resume with items
        // already shown does not swap them for the saved copy.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<MixMediaBean> liveList = MixMediaJsonParse
                        .getLiveData(dbListBean.getData());
                if (liveList != null && liveList.size() > 0) {
                    adapter.clearData();
                    adapter.appendData(liveList);
                    smartRecycleListener.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (ValidateHelper
                            .isValidData(mActivity, json)) {
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, json, url);
                        }

                        ArrayList<MixMediaBean> liveList = MixMediaJsonParse
                                .getLiveData(json);

                        // On a refresh, an empty valid response keeps the current items, and a
                        // non-empty one replaces them.
                        if (liveList.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext,
                                        Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(liveList);
                        }
                        smartRecycleListener
                                .setPullLoadEnable(false);
                    } else {
                        // An invalid refresh clears the list and still overwrites the cache with
                        // the invalid body.
                        if (isRefresh) {
                            adapter.clearData();
                            Util.save(fdb, DBListBean.class, json, url);
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            smartRecycleListener.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after valid, invalid and unparsable responses alike, so the list leaves
                    // its loading state in each case.
                    smartRecycleListener.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only when the list is empty, so cached items stay
                // visible.
                smartRecycleListener.stopRefresh();
                if (adapter.getAdapterItemCount() == 0) {
                    smartRecycleListener.showFailure();
                }

            }
        });
    }

    @Override
    public void onEventMainThread(EventBean msg) {
        super.onEventMainThread(msg);
        if (EventUtil.isEvent(msg, sign, "update_postion")) {
            // The event object must be an Integer position, or the cast throws.
            int position = (int) msg.object;
            if (adapter != null) {
                adapter.setSelected(position);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        // The receiver is created in getContentView; the null check skips unregistering when that
        // never ran.
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
    }
}
