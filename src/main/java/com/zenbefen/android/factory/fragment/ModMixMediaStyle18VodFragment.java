/*
 * Shows the video section as a list of video channels beside a container that holds the selected
 * channel's video list. The first time the view is created, it reads the search settings and wires
 * the channel list and search button. It then loads channels from the stored copy and from the
 * "ccolumn" API, and each load selects the first channel. replaceFragment swaps the child fragment
 * in the container, keeps one MixMedia18SubVodChannelFragment per channel id, and does nothing
 * when that channel is already shown.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixMedia18VodChannelAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专栏-视频fragment
 */
public class ModMixMediaStyle18VodFragment extends BaseFragment {

    private boolean hiddenSearchBtn;//是否隐藏搜索按钮
    private RecyclerView mRecyclerView;
    private ImageView img_search;
    private MixMedia18VodChannelAdapter adapter;
    private VodBean currentBean;
    /**
     * Keyed by channel id, so returning to a channel reuses its fragment instance instead of
     * creating a new one.
     */
    private HashMap<String, MixMedia18SubVodChannelFragment> fragmentMap; //视频的子模块
    /**
     * Id of the channel whose fragment was last committed to the container; it is set only while
     * this fragment is attached.
     */
    private String currentId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept, so the configuration reads and the channel request run only
        // the first time; later calls just detach the view and return it.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.mixmedia18_vod_main_layout, null);
            hiddenSearchBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenSearchBtn", "0"));
            assignView();
            getVodChannelList();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }


    private void assignView() {
        initBaseViews();
        fragmentMap = new HashMap<>();
        mRecyclerView = mContentView.findViewById(R.id.channel_recycler);
        img_search = mContentView.findViewById(R.id.img_search);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        adapter = new MixMedia18VodChannelAdapter();
        mRecyclerView.setAdapter(adapter);
        // Tapping a channel makes it current and swaps the container to that channel's list.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object item) {
                currentBean = (VodBean) item;
                replaceFragment(currentBean);
            }
        });

        final String vodSearchLink = ConfigureUtils.getMultiValue(module_data, "attrs/vodSearchLink", "");
        // With no search link, the button is always hidden; when a link exists, hiddenSearchBtn
        // decides.
        if (TextUtils.isEmpty(vodSearchLink)) {
            Util.setVisibility(img_search, View.GONE);
        } else {
            img_search.setVisibility(hiddenSearchBtn ? View.GONE : View.VISIBLE);
            img_search.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, vodSearchLink, "", "", null);
                }
            });
        }
    }

    private void getVodChannelList() {
        final String url = ConfigureUtils.getUrl(api_data, "ccolumn");

        // Any stored channel list is shown at once, and its first channel is selected before the
        // request answers.
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            ArrayList<VodBean> vodList = MixMediaJsonParse.getVodList(dbListBean.getData());
            if (vodList != null && vodList.size() > 0) {
                currentBean = vodList.get(0);
                adapter.setList(vodList);
                replaceFragment(currentBean);
            }
        }

        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        Util.setVisibility(mRequestLayout, View.GONE);
                        // The loading layout is hidden before validation so it disappears even
                        // when the body is rejected; rejected data leaves the cached list in
                        // place.
                        if (!ValidateHelper.isValidData(mContext, json)) {
                            return;
                        }
                        ArrayList<VodBean> newVodList = MixMediaJsonParse.getVodList(json);
                        // Only a non-empty list is saved, so an empty answer never overwrites the
                        // stored channels. If the first channel matches the cached one,
                        // replaceFragment returns early and that channel's list is not reloaded.
                        if (newVodList != null && newVodList.size() > 0) {
                            Util.save(fdb, DBListBean.class, json, url);
                            currentBean = newVodList.get(0);
                            adapter.setList(newVodList);
                            replaceFragment(currentBean);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        Util.setVisibility(mRequestLayout, View.GONE);
                        // The failure layout appears only when neither the cache nor an earlier
                        // response has filled the list.
                        if (adapter.getItemCount() == 0) {
                            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
                        }
                    }
                });
    }

    private void replaceFragment(VodBean vodBean) {
        if(TextUtils.equals(currentId, vodBean.getId())){
            return;
        }
        // replace destroys the previous child's view, and the child builds a new list in each
        // onCreateView, so a reused fragment refreshes its list when it returns.
        MixMedia18SubVodChannelFragment fragment = fragmentMap.get(vodBean.getId());
        if (fragment == null) {
            fragment = new MixMedia18SubVodChannelFragment();
            fragmentMap.put(vodBean.getId(), fragment);
        }
        // The child reads "id" in initView, so the arguments must be set before the transaction
        // below creates the child's view.
        Bundle bundle = new Bundle();
        bundle.putString("id", vodBean.getId());
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);

        // getChildFragmentManager() throws when the fragment is not attached, so the switch stops
        // here and the channel is not taken as shown.
        if (!isAdded()) {
            return;
        }
        currentId = vodBean.getId();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // at the cost that the switch may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
