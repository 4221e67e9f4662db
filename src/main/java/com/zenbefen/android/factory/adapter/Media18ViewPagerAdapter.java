package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 按页显示调用者给的控件；setList 换掉全部页
 */
public class Media18ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public Media18ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void setList(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 换过列表后旧页都不再用，全部重建
     */
    @Override
    public int getItemPosition(Object object) {
        return views != null && views.contains(object) ? views.indexOf(object) : POSITION_NONE;
    }
}
