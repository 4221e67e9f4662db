/*
 * Runs a started service that shows a 56dp image over other apps, near the bottom right corner.
 * Each start intent carries the link in "outlink" and the picture in "indexPic". The first start
 * creates and adds the view, and later starts only replace the link and reload the picture. A
 * click opens the current link, and stopping the service removes the view.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SizeUtils;

/**
 * 悬浮播放器：屏幕上的一个小浮层，显示节目的图（indexPic），点击打开给它的 outlink
 */
public class FloatWindowService extends Service {

    private WindowManager windowManager;
    private ImageView floatView;
    private String outlink;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped, so no view is created for it.
        if (intent != null) {
            outlink = intent.getStringExtra("outlink");
            // The view is created once, so repeated starts reuse the same window.
            if (floatView == null) {
                showFloatView();
            }
            int size = SizeUtils.dp2px(56);
            ImageLoaderUtil.loadingImg(this, intent.getStringExtra("indexPic"), floatView, size, size);
        }
        // With START_NOT_STICKY the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    private void showFloatView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = new ImageView(this);
        floatView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        floatView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The field is read at click time, so the link from the latest start is the one
                // opened.
                Go2Util.goTo(FloatWindowService.this, "", outlink, "", null);
            }
        });
        int size = SizeUtils.dp2px(56);
        // An overlay window needs the draw-over-apps permission, which SimpleFloatViewUtil checks
        // before it starts this service. FLAG_NOT_FOCUSABLE keeps key input going to the app
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // With bottom gravity, y lifts the view 80dp above the bottom edge.
        params.y = SizeUtils.dp2px(80);
        windowManager.addView(floatView, params);
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            // windowManager is assigned in the same method that creates floatView, so it is set
            // whenever floatView is.
            windowManager.removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
