/*
 * Pages a list of ready-made fragments supplied by the caller and replaceable through setList.
 * getItemPosition reports each fragment's index in the current list, or POSITION_NONE once it is
 * gone. instantiateItem and destroyItem rely on that answer, so fragments dropped by setList are
 * torn down and rebuilt from the new list, while fragments that stay keep their instance.
 */
package com.zenbefen.android.factory.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ProgramPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragmentList;
	
	public ProgramPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.fragmentList = list;
	}
	
	@Override
	public Fragment getItem(int position) {

		// Logs each call to getItem.
		Log.i("info","getItem()被执行");
		// A null or empty list returns null instead of throwing.
		if (fragmentList == null || fragmentList.size() == 0) {
			return null;
		}
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		if (fragmentList == null) {
			return 0;
		}
		return fragmentList.size();
	}




	public void setList(List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
		notifyDataSetChanged();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		// The base may hand back a fragment it already holds for this position, so identity
		// against the current list decides whether that fragment is still valid.
		if (item == getItem(position)) {
			return item;
		}
		// The page still held a fragment that setList replaced
		super.destroyItem(container, position, item);
		return super.instantiateItem(container, position);
	}

	/**
	 * Without the super call, the base adapter never removes the fragment or saves its state here,
	 * unless setList took the fragment away.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (getItemPosition(object) == POSITION_NONE) {
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// indexOf compares with equals, e.g. a fragment moved from index 2 to 0 reports 0, and an
		// absent one reports -1, which becomes POSITION_NONE.
		int position = fragmentList == null ? -1 : fragmentList.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}

}
