/*
 * Supplies a replaceable list of Fragments to a ViewPager through FragmentStatePagerAdapter.
 * getItemPosition maps a fragment to its index in the list, or to POSITION_NONE when it is absent.
 * instantiateItem and destroyItem rely on that mapping, so pages stay alive until setList swaps
 * the list, and fragments no longer in the list are then dropped and rebuilt.
 */
package com.zenbefen.android.factory.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MixMedia18PagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;

    public MixMedia18PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        Log.i("info", "getItem()被执行");
        // A null or empty list yields null, and getCount is 0 in that case.
        return fragmentList != null && fragmentList.size() != 0 ? fragmentList.get(i) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Identity check: the fragment the base adapter holds for this position is kept only if it
        // is the one now in the list.
        if (item == getItem(position)) {
            return item;
        }
        // The page still held a fragment that setList replaced
        super.destroyItem(container, position, item);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are never destroyed, so fragments keep their state, unless setList took them away
        if (getItemPosition(object) == POSITION_NONE) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragmentList == null ? -1 : fragmentList.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    public void setList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        // The pager then asks getItemPosition about each fragment it holds. Fragments missing from
        // the new list get POSITION_NONE and are destroyed, while the rest keep their state.
        notifyDataSetChanged();
    }
}
