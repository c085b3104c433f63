package com.valneria.daigou.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;

import java.util.List;

/**
 * The fragment list is held by reference, so the caller must not change it without calling
 * notifyDataSetChanged.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	
	private FragmentManager fragmentManager;
	private List<BaseFragment> fragments;

	public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A null list yields null here; callers must keep the count at zero so this is never asked
		// for.
		return fragments != null? fragments.get(position):null;
	}

	/**
	 * The pager shows a page that the fragment manager already holds (one the system restored)
	 * in place of the list's new one, so the list takes the shown page and callers reach it.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object page = super.instantiateItem(container, position);
		fragments.set(position, (BaseFragment) page);
		return page;
	}

	@Override
	public int getCount() {
		return fragments != null? fragments.size(): 0;
	}
	
	/**
	 * Always reporting POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
	 * at the cost of recreating fragments.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
