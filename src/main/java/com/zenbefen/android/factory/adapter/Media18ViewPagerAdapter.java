/*
 * Replaces the pager's page list after creation and repositions the pages.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;

import java.util.List;

/**
 * 按页显示调用者给的控件；setList 换掉全部页
 */
public class Media18ViewPagerAdapter extends MediaViewPagerAdapter {

    public Media18ViewPagerAdapter(List<View> views) {
        super(views);
    }

    public void setList(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    /**
     * 换过列表后旧页都不再用，全部重建
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages still in the list move to their new index; any other page gets POSITION_NONE and
        // is removed.
        return views != null && views.contains(object) ? views.indexOf(object) : POSITION_NONE;
    }
}
