package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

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
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;

    public BaseFragment() {
    }

    public BaseFragment(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        if (getArguments() != null && getArguments().getString("sign") != null) {
            sign = getArguments().getString("sign");
        } else if (module_data != null) {
            sign = module_data.get("uniqueid");
        }
        if (module_data == null) {
            module_data = ConfigureUtils.getModuleData(sign);
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    public void showToast(int resId, int duration) {
        if (mContext != null) {
            CustomToast.showToast(mContext, mContext.getString(resId), duration);
        }
    }

    /**
     * 注册到 EventUtil 的子类在这里收到事件
     */
    public void onEventMainThread(EventBean event) {
    }
}
