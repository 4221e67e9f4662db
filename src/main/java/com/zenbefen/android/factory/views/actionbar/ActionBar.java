package com.zenbefen.android.factory.views.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.util.SizeUtils;

/**
 * 页面的标题栏
 */
public class ActionBar extends FrameLayout {

    private final TextView titleView;

    public ActionBar(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(-1, SizeUtils.dp2px(48)));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
