/*
 * A black FrameLayout that holds one full-size VideoView and drives it from page callbacks.
 * initAdData opens the program's m3u8 stream and remembers it in url. onPause, onStop, onResume
 * and onDestroy then pause, stop, reopen or forget that stream, and the stopped flag tells
 * onResume whether the view must be given the path again. Orientation calls resize the player from
 * the width and ratio stored by setVideoLayoutBaseData, and show or hide the page's action bar.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.views.actionbar.ActionBar;

import java.util.Map;

/**
 * 播放器控件。播放引擎是框架的渲染器，本应用不重建它（替身）：节目的流交给 Android 自带的
 * android.widget.VideoView 播放，这里只回应页面的生命周期和横竖屏调用。
 */
public class VideoPlayerBase extends FrameLayout {

    protected VideoView videoView;
    protected String sign;
    protected Map<String, String> module_data;
    /**
     * The default ratio is 16:9, and it is kept when setVideoLayoutBaseData gets a part that is
     * not positive.
     */
    protected int ratioWidth = 16;
    protected int ratioHeight = 9;
    /**
     * Portrait width in pixels; it stays 0 until setVideoLayoutBaseData runs, so
     * onOrientationPortrait before that sizes the player to 0 by 0.
     */
    protected int width;
    protected ActionBar actionBar;
    /** 正在放的流；onStop 后为停止，onResume 时重新打开 */
    protected String url;
    protected boolean stopped;
    /** 竖屏全屏（竖的视频铺满页面） */
    protected boolean verticalFull;
    protected VideoOrientationPortraitFullListener verticalFullListener;

    public VideoPlayerBase(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * 模块和画面比例：竖屏时宽 width，高按 ratioWidth:ratioHeight
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int ratioWidth, int ratioHeight, int width) {
        this.sign = sign;
        this.module_data = module_data;
        // Both parts must be positive, so the portrait height division never divides by zero; a
        // ratio of 4:0 keeps the old ratio.
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
        this.width = width;
        return this;
    }

    /**
     * 页面的标题栏随播放器显示，全屏时隐藏
     */
    public VideoPlayerBase showWithActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    /**
     * 播放器自己的分享按钮：它在渲染器的控制条上，控制条不在本应用
     */
    public VideoPlayerBase setTopShareBtnVisible(boolean visible) {
        return this;
    }

    /**
     * 是否随手机转动横竖屏
     */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        // Only turning rotation on changes anything; false leaves the Activity's requested
        // orientation as it is, and a context that is not an Activity is ignored.
        if (autoRotate && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        return this;
    }

    /**
     * 竖屏：宽 width，高按比例，显示标题栏
     */
    public void onOrientationPortrait() {
        // Multiplies before dividing so that integer math keeps precision: width 1080 at 16:9
        // gives 1080*9/16 = 607, because 9720/16 = 607.5 is truncated.
        setSize(width, width * ratioHeight / ratioWidth);
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 横屏：铺满，隐藏标题栏
     */
    public void onOrientationLandscape() {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the existing params object, so its other fields stay as they are; only a view that
     * has no params yet gets plain ViewGroup params.
     */
    private void setSize(int w, int h) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(w, h);
        }
        params.width = w;
        params.height = h;
        // setLayoutParams is called again even with the same object, so the view requests a new
        // layout.
        setLayoutParams(params);
    }

    /**
     * 先放广告再放节目：广告服务是替身，没有广告，直接播放节目的流
     */
    public void initAdData(Object adBean, PlayBean playBean) {
        // The stream comes from the PlayBean's m3u8, and a null bean counts as having no stream.
        url = playBean == null ? null : playBean.getM3u8();
        stopped = false;
        // With no stream the view is stopped and url stays empty, so later onResume calls do
        // nothing.
        if (url == null || url.isEmpty()) {
            videoView.stopPlayback();
            return;
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void onResume() {
        if (url == null || url.isEmpty()) {
            return;
        }
        // After onStop the VideoView has let go of its stream, so the path must be set again
        // before start; after a plain pause, start alone is enough.
        if (stopped) {
            videoView.setVideoPath(url);
            stopped = false;
        }
        videoView.start();
    }

    public void onPause() {
        videoView.pause();
    }

    public void onStop() {
        videoView.stopPlayback();
        stopped = true;
    }

    public void onDestroy() {
        videoView.stopPlayback();
        // Clearing url makes any later onResume a no-op.
        url = null;
    }

    /** 播放到的位置（毫秒） */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean isVerticalFull() {
        return verticalFull;
    }

    public void setVideoVerticalFullListener(VideoOrientationPortraitFullListener listener) {
        this.verticalFullListener = listener;
    }

    /**
     * 进入或退出竖屏全屏，告诉 listener
     */
    public void updateOrientationPortraitFull() {
        // Toggles, so each call flips between entering and leaving portrait full screen, and the
        // listener gets the new state.
        verticalFull = !verticalFull;
        if (verticalFullListener != null) {
            verticalFullListener.verticalFull(verticalFull);
        }
    }
}
