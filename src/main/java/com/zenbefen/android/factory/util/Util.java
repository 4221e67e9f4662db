/*
 * Static helpers shared by many screens: string and pixel lookups, network and service checks,
 * keyboard and view helpers, time formatting and image URL sizing. A page cache in FinalDb is
 * written by save and read by find through the url column. Helpers without a Context take it from
 * BaseApplication.getInstance(), so the application must already exist.
 */
package com.zenbefen.android.factory.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.zenbefen.android.factory.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Locale;

/**
 * 工具；AdHubClickEvent 是广告平台的替身（广告平台不在本应用中），只记日志
 */
public class Util {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * 本应用的服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No limit is passed, so every service the system reports is compared by full class name.
        // On recent Android versions the system reports only the calling app's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isServiceRunning(String className) {
        return isServiceRunning(BaseApplication.getInstance(), className);
    }

    /**
     * 是否连着 Wi-Fi
     */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Requires a connected network whose type is Wi-Fi. A missing service or no active network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 控件或动画为空时不做事
     */
    public static void startAnimation(View view, Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * 毫秒数写成 时:分:秒，如 3723000 为 01:02:03
     */
    public static String generateTimeAsIos(long time) {
        long seconds = time / 1000;
        // Hours do not wrap at 24, so 90000000 ms gives 25:00:00. The fixed locale keeps the
        // digits Western whatever the device locale is.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static FinalDb getFinalDb() {
        return BaseApplication.getInstance().getFinalDb();
    }

    /**
     * 缓存一页数据：每个 url 只留一行
     */
    public static void save(FinalDb fdb, Class<DBListBean> clazz, String data, String url) {
        // A null database or an empty url stores nothing.
        if (fdb == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Deleting before inserting keeps one row per url, so find reads the latest page.
        // save_time holds the write time in epoch milliseconds.
        fdb.deleteByWhere(clazz, "url=?", url);
        DBListBean bean = new DBListBean();
        bean.setUrl(url);
        bean.setData(data);
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        fdb.save(bean);
    }

    /**
     * url 的缓存，没有时为 null
     */
    public static Object find(FinalDb fdb, Class<DBListBean> clazz, String url) {
        if (fdb == null || TextUtils.isEmpty(url)) {
            return null;
        }
        // Returns the first matching row. No rows, a null database or an empty url give null.
        List<DBListBean> list = fdb.findAllByWhere(clazz, "url=?", url);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusBarHeight2(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so any view in the same window can close the keyboard.
        // Flag 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty; for example, "  " gives true.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    /**
     * 是否有可用的网络
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * dp 转为像素
     */
    public static int toDip(float dp) {
        // Converts dp to pixels, rounding to nearest for positive values. 10 dp at density 1.5
        // gives (int)(15 + 0.5) = 15, and 1.3 dp at density 2.0 gives (int)3.1 = 3.
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp 转为像素
     */
    public static int dip2px(float dp) {
        return toDip(dp);
    }

    /**
     * 按宽高取图的地址：图片服务按 w、h 参数缩放
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Joins with & when the url already has a query, otherwise with ?. For 200x100, a.jpg
        // gives a.jpg?w=200&h=100 and a.jpg?v=1 gives a.jpg?v=1&w=200&h=100. An empty or null url
        // comes back unchanged.
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /**
     * 广告平台的点击上报：广告平台不在本应用中，这是只记日志的替身
     */
    public static void AdHubClickEvent(Object response) {
        // Only writes the response's string form to the log under the AdHub tag.
        Log.i("AdHub", "click " + response);
    }

    /**
     * 控件为空时不做事
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
