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

		Log.i("info","getItem()被执行");
		// An empty or null list yields null. getCount returns 0 in that case, so the pager should
		// not ask.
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




	/**
	 * Replaces the page list and refreshes the pager.
	 */
	public void setList(List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
		notifyDataSetChanged();
	}
	/**
	 * Without the super call, the base adapter never removes the fragment or saves its state here.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
