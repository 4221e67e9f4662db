/*
 * Base class for module activities. onCreate collects the intent extras, reads sign from them,
 * grabs the shared database, request helper and preferences, and then calls getModuleData, which
 * subclasses extend to read more configuration. The class also offers a main-looper Handler, toast
 * helpers and a runtime-permission wrapper. That wrapper keeps one pending request code and
 * callback, and resolves them when the system result arrives.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * 模块页面的基类：bundle 为 intent 的 extras，sign 取自 bundle，module_data 为该 sign 的模块
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPermissionCode;
    private PermissionUtil.IPermissionCallBack mPermissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // An empty Bundle stands in when there are no extras, so bundle is never null for
        // subclasses.
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        sign = bundle.getString("sign");
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        // Runs last in onCreate, so an override already sees bundle, sign, fdb and the helpers
        // set.
        getModuleData();
    }

    /**
     * 取 sign 的模块和接口；子类在这里再读自己的设置和 bundle
     */
    protected void getModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        // module_data must be non-null here, because its "api" entry is read directly.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void showToast(int resId, int duration) {
        CustomToast.showToast(this, getString(resId), duration);
    }

    public void showToast(String text, int duration) {
        CustomToast.showToast(this, text, duration);
    }

    /**
     * 申请权限：都已有时直接回调同意，否则向系统申请，结果回调同意或拒绝
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        boolean granted = true;
        for (String permission : permissions) {
            // granted stays true only if every permission is already held. An empty array counts
            // as granted.
            granted &= checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // The callback runs before requestPermission returns, with no system dialog shown.
            callBack.permissionsGranted();
            return;
        }
        // Only one request is kept pending. A second call before the result arrives replaces the
        // first request's code and callback.
        mPermissionCode = requestCode;
        mPermissionCallBack = callBack;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored, as are results that arrive when nothing is
        // pending.
        if (requestCode != mPermissionCode || mPermissionCallBack == null) {
            return;
        }
        PermissionUtil.IPermissionCallBack callBack = mPermissionCallBack;
        // The callback is cleared before it runs, so a repeated result for the same code is
        // ignored.
        mPermissionCallBack = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // A single denied permission denies the whole request.
                callBack.permissionsDenied();
                return;
            }
        }
        // The system returns empty result arrays when a request is cancelled. That case counts as
        // denied here.
        if (grantResults.length > 0) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}
