/*
 * Item click handler for the group list. A tap on a new group updates the fragment's selection and
 * goods data, refreshes both adapters, resizes the grid, rebinds the header click, and schedules a
 * redraw message. It shares the fragment's fields and the group adapter passed in.
 */
package com.valneria.daigou.ui.acitivty.category;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener{

	private final CategoryFragment.CategoryGroupAdapter groupAdapter;
	final CategoryFragment fragment;
	CategoryItemClickListener(CategoryFragment fragment,CategoryFragment.CategoryGroupAdapter groupAdapter){
		this.fragment = fragment;
		this.groupAdapter = groupAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// A tap on the group already selected does nothing.
			if (fragment.selectedGroup != position) {
				fragment.selectedGroup = position;
				// The group's own list is used as is, and may be null; GoodsAdapter.getCount
				// treats null as 0.
				fragment.goodsList = fragment.groupList.get(position).list;
				groupAdapter.setSelectedIndex(position);
				groupAdapter.notifyDataSetChanged();
				fragment.goodsAdapter.notifyDataSetChanged();
				fragment.adjustGridHeight();
				fragment.bindCategoryClick();
				// Any exception in these steps is printed and the tap is otherwise dropped.
				fragment.mHandler.sendEmptyMessageDelayed(CategoryFragment.DELAYED_LOAD_END, 500);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
