/*
 * Builds a title bar in code from four children stacked in one FrameLayout: a full-width title, a
 * left button row at the start, a right menu row at the end and a one-pixel divider along the
 * bottom. Views added with addLeftView or addMenu report clicks through one shared listener,
 * together with the menu id they were added under. The listener is looked up at click time, so it
 * may be set before or after the buttons are added.
 */
package com.zenbefen.android.factory.views.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.util.SizeUtils;

/**
 * 页面的标题栏：左侧按钮、标题、右侧菜单和底部分隔线；按钮和菜单的点击交给 OnMenuClickListener（-2 为返回）
 */
public class ActionBar extends FrameLayout {

    private final TextView titleView;
    private final LinearLayout leftLayout;
    private final LinearLayout menuLayout;
    private final View divider;
    private OnMenuClickListener onMenuClickListener;

    public interface OnMenuClickListener {
        void onMenuClick(int menuId, View v);
    }

    public ActionBar(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        // The title spans the whole width at 48dp high, so its text stays centred on the bar
        // however many buttons sit at either side. The two rows added after it are drawn above it
        // and get touches first.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48)));
        leftLayout = new LinearLayout(context);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        menuLayout = new LinearLayout(context);
        addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        divider = new View(context);
        divider.setBackgroundColor(0xFFE0E0E0);
        // Height 1 is one pixel, not one dp.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setHide_actionBar(boolean hide) {
        // GONE rather than INVISIBLE, so a hidden bar gives its space to the rest of the page.
        setVisibility(hide ? GONE : VISIBLE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    public void removeAllLeftView() {
        leftLayout.removeAllViews();
    }

    /**
     * 左侧按钮；defaultSize 为真时按标题栏高度的正方形放置，否则用控件自己的布局参数
     */
    public void addLeftView(int menuId, View view, boolean defaultSize) {
        add(leftLayout, menuId, view, defaultSize);
    }

    /**
     * 右侧菜单；defaultSize 同 addLeftView
     */
    public void addMenu(int menuId, View view, boolean defaultSize) {
        add(menuLayout, menuId, view, defaultSize);
    }

    /**
     * Shared by both sides. It wraps the click so the stored menuId reaches the listener, and a
     * click does nothing while no listener is set.
     */
    private void add(LinearLayout layout, final int menuId, View view, boolean defaultSize) {
        if (defaultSize) {
            // Replaces any layout params already on the view with a 48dp square, which matches the
            // title height.
            view.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(48), SizeUtils.dp2px(48)));
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(menuId, v);
                }
            }
        });
        // Views are appended, so each later one sits further toward the end of its row;
        // removeAllLeftView clears only the left row.
        layout.addView(view);
    }
}
