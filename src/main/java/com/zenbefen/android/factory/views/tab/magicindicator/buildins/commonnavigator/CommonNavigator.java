/*
 * Builds a tab strip: a horizontally scrolling frame holds a row of title views, with the
 * adapter's indicator laid over the same frame. setAdapter and notifyDataSetChanged both rebuild
 * everything from the adapter. The rebuild hands the title list to the indicator and reselects the
 * remembered index, clamped to the new count. Selection sets each title's selected or deselected
 * state, moves the indicator and, outside adjust mode, scrolls the strip so the chosen title is
 * centred. Adjust mode and tab padding are read only during a rebuild, so set them before
 * setAdapter.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航器：一行标签（可横向滚动）和标签下的指示器；adjustMode 时标签平分宽度
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    /**
     * This is the same list object passed to the indicator; each rebuild clears and refills it
     * rather than replacing it.
     */
    private final List<View> mTitleViews = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private boolean mHasItemPadding;
    private int mItemPaddingH, mItemPaddingV;
    /**
     * Remembered across rebuilds, so notifyDataSetChanged(false) can select the same tab again.
     */
    private int mSelectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the content to the scroll view's width when the titles are
        // narrower, which adjust mode needs for its weights to share the full width.
        mScrollView.setFillViewport(true);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mContent.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * 每个标签左右、上下的内边距
     */
    public void setTabItemPadding(int horizontal, int vertical) {
        mHasItemPadding = true;
        mItemPaddingH = horizontal;
        mItemPaddingV = vertical;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        init();
    }

    /**
     * 适配器的数据变了：重建标签和指示器；resetSelected 时回到第一个，否则选中的不变
     */
    public void notifyDataSetChanged(boolean resetSelected) {
        if (resetSelected) {
            mSelectedIndex = 0;
        }
        init();
    }

    /**
     * 按适配器重建标签和指示器
     */
    private void init() {
        // Old titles and the old indicator are removed first, so repeated rebuilds never stack
        // duplicate views.
        mTitleContainer.removeAllViews();
        mTitleViews.clear();
        if (mIndicator != null) {
            mContent.removeView((View) mIndicator);
        }
        // The adapter must be set before this runs; count 0 leaves an empty strip and selects
        // nothing.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(getContext(), i);
            if (mHasItemPadding) {
                title.setPadding(mItemPaddingH, mItemPaddingV, mItemPaddingH, mItemPaddingV);
            }
            // In adjust mode each title gets width 0 and weight 1, so all titles split the width
            // equally. Otherwise each title keeps its own width and the strip can scroll.
            mTitleContainer.addView(title, mAdjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTitleViews.add(title);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            // The indicator is added after the title container, so it draws on top of the titles
            // within the shared frame.
            mContent.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        if (count > 0) {
            // The clamp keeps a stale selection valid after the data shrinks: a selected index of
            // 5 with 3 titles selects index 2.
            onPageSelected(Math.min(mSelectedIndex, count - 1));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // Stored before anyone is notified, so a later rebuild reselects this position.
        mSelectedIndex = position;
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // The position < count check guards the list lookup; in adjust mode every title already
        // fits, so no scroll is needed.
        if (!mAdjustMode && position < count) {
            View title = mTitleViews.get(position);
            // The target x centres the title in the viewport: left 300, width 100 and viewport 360
            // give 300 + 50 - 180 = 170.
            mScrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
