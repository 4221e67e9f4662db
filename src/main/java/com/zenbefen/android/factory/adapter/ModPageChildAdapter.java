/*
 * Pages one ModMixMediaStyle15RoundFragment per bean, built from the bean's logo, over a list that
 * updateViews replaces. notifyDataSetChanged records the page count first, and getItemPosition
 * then answers POSITION_NONE for that many calls before falling back to the base answer, e.g. with
 * 3 pages the next three calls return POSITION_NONE.
 */
package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle15RoundFragment;

import java.util.ArrayList;

public class ModPageChildAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MixMediaBean> list;
    private int mChildCount = 0;

    public ModPageChildAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ModMixMediaStyle15RoundFragment.newInstance(list.get(position).getLogo());
    }

    @Override
    public int getCount() {
        // Before updateViews supplies a list, the pager has no pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // force existing pages to be recreated after a data change
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void updateViews(ArrayList<MixMediaBean> list) {
        this.list = list;
        // Any exception from the change notification is swallowed, and the new list stays
        // assigned.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

}
