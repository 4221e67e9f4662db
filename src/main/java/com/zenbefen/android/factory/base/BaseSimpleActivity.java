/*
 * Builds each page as a vertical LinearLayout holding an ActionBar and a FrameLayout with the
 * inflated content. The content either sits below the bar or fills the page with the bar floating
 * over it. Every touch passes through a GestureDetector, which calls left2Right on a long, mostly
 * horizontal left-to-right fling. The back item (-2) triggers onBackPressed. initBaseViews must
 * follow setContentView, because it adds a hidden ProgressBar into the content frame, which
 * showProgressView and showContentView then toggle.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.actionbar.ActionBar;

/**
 * 带标题栏的模块页面：setContentView 的布局放在标题栏下；从左向右滑动时 left2Right（默认关闭页面）
 */
public class BaseSimpleActivity extends BaseFragmentActivity implements ActionBar.OnMenuClickListener {

    protected ActionBar actionBar;
    /** 页面的根布局：标题栏和内容 */
    protected LinearLayout layout_4;
    private FrameLayout mContentLayout;
    private ProgressBar mRequestLayout;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // For example, on a 1080px wide window the fling must move right more than 360px.
                // Its vertical travel must also stay under half the horizontal: 400 right and 150
                // down passes, but 400 right and 250 down fails. e1 can be null.
                if (e1 != null && e2.getX() - e1.getX() > getWindow().getDecorView().getWidth() / 3f
                        && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX()) / 2) {
                    left2Right();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // The one-argument form always places the content below the bar.
        setContentView(layoutResID, true);
    }

    /**
     * belowActionBar 为假时布局铺满页面，标题栏浮在它上面
     */
    public void setContentView(int layoutResID, boolean belowActionBar) {
        if (notchAuto()) {
            // Applied only when a subclass overrides notchAuto to return true. It is set before
            // the view is attached.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        LinearLayout root = layout_4 = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new ActionBar(this);
        actionBar.setOnMenuClickListener(this);
        mContentLayout = new FrameLayout(this);
        // The content is inflated first, so in the floating case the bar is added after it and
        // draws on top.
        getLayoutInflater().inflate(layoutResID, mContentLayout);
        if (belowActionBar) {
            root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            mContentLayout.addView(actionBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // A height of 0 with weight 1 makes the frame fill whatever space the bar leaves.
        root.addView(mContentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Runs after the bar exists. An override replaces the default back button.
        initActionBar();
    }

    /**
     * 为真时页面铺进刘海屏的缺口
     */
    protected boolean notchAuto() {
        return false;
    }

    /**
     * 标题栏：左侧为返回（-2）
     */
    protected void initActionBar() {
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.mixmedia15_back);
        // Id -2 is the value onMenuClick checks to go back.
        actionBar.addLeftView(-2, back, true);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        if (menuId == -2) {
            onBackPressed();
        }
    }

    /**
     * 关闭页面
     */
    public void goBack() {
        finish();
    }

    protected void left2Right() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first but never consumes it; views still receive the event
        // through super.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 内容上的加载中
     */
    protected void initBaseViews() {
        mRequestLayout = new ProgressBar(this);
        // Starts hidden. setContentView must have run already, because mContentLayout is created
        // there.
        mRequestLayout.setVisibility(View.GONE);
        mContentLayout.addView(mRequestLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 显示加载中；hideContent 为真时先隐藏内容
     */
    protected void showProgressView(boolean hideContent, View contentView) {
        if (hideContent && contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        // Requires initBaseViews to have run, since mRequestLayout is created there.
        mRequestLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 结束加载中并显示内容；animation 为真时淡入
     */
    protected void showContentView(boolean animation, View contentView) {
        mRequestLayout.setVisibility(View.GONE);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            if (animation) {
                // Fades the content from fully transparent to opaque using the default animation
                // duration.
                contentView.setAlpha(0);
                contentView.animate().alpha(1);
            }
        }
    }
}
