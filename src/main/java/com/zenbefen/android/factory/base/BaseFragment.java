/*
 * Base class for module fragments. onAttach captures the context, activity, inflater, shared
 * database, request helper and preferences, then resolves sign and the module configuration.
 * module_data is looked up by sign only if nothing has set it already, and api_data is parsed from
 * its "api" entry. A subclass sets mContentView and calls initBaseViews to add loading and failure
 * layers. It then switches between them with showContentView and showLoadingFailureContainer.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * 模块 fragment 的基类：sign 取自参数 sign，否则取自 module_data 的 uniqueid
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected View mContentView;
    protected String sign;
    /**
     * If module_data is already set before onAttach, it is kept as is and also supplies sign when
     * no sign argument is given.
     */
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    /** 加载中和加载失败的视图，由 initBaseViews 盖在 mContentView 上 */
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        // A "sign" argument wins over uniqueid. With neither, sign stays null and the lookup below
        // is called with null.
        if (getArguments() != null && getArguments().getString("sign") != null) {
            sign = getArguments().getString("sign");
        } else if (module_data != null) {
            sign = module_data.get("uniqueid");
        }
        if (module_data == null) {
            module_data = ConfigureUtils.getModuleData(sign);
        }
        // module_data must be non-null here, because its "api" entry is read directly.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    public void showToast(String text) {
        // Does nothing before attach, when mContext is still null. This overload always passes 0
        // as the duration.
        if (mContext != null) {
            CustomToast.showToast(mContext, text, 0);
        }
    }

    public void showToast(int resId, int duration) {
        if (mContext != null) {
            CustomToast.showToast(mContext, mContext.getString(resId), duration);
        }
    }

    /**
     * 在 mContentView 上加加载中（先显示）和加载失败（先隐藏）两层
     */
    protected void initBaseViews() {
        // Works only on a ViewGroup root. For any other view no layers are added, and
        // mRequestLayout and mLoadingFailureLayout stay null.
        if (!(mContentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) mContentView;
        FrameLayout request = new FrameLayout(mContext);
        request.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRequestLayout = request;
        // Added after the content, so the full-size loading layer draws over it. It is visible at
        // once.
        root.addView(request, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView failure = new TextView(mContext);
        failure.setText(R.string.load_failure);
        failure.setGravity(Gravity.CENTER);
        failure.setBackgroundColor(Color.WHITE);
        // The failure layer is added last, so it sits on top. It starts hidden, and its white
        // background covers the content whenever it is shown.
        failure.setVisibility(View.GONE);
        mLoadingFailureLayout = failure;
        root.addView(failure, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 数据到了：收起加载中和加载失败，显示内容
     */
    protected void showContentView(boolean anim, View contentView) {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        // Hides both layers before showing the content, so the content is what remains visible.
        Util.setVisibility(contentView, View.VISIBLE);
    }

    /**
     * 加载失败：收起加载中，显示盖在内容上的加载失败
     */
    protected void showLoadingFailureContainer(boolean anim, View contentView) {
        // The content's own visibility is not changed; the opaque failure layer hides it instead.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
    }

    /**
     * 注册到 EventUtil 的子类在这里收到事件
     */
    public void onEventMainThread(EventBean event) {
    }
}
