/*
 * Handles taps in the cart's pinned-header list. A tap on a section header opens that group's
 * action through PageNavigator. Taps on goods rows are ignored here.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.view.View;
import android.widget.AdapterView;

import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.ui.widgets.pinnedheader.PinnedHeaderListView;

class GoodsItemClickListener extends PinnedHeaderListView.OnItemClickListener
{
	GoodsItemClickListener(CartFragment owner)
	{
		this.owner = owner;
	}

	final CartFragment owner;

	@Override
	public void onSectionClick(AdapterView<?> parent, View view, int index, long id)
	{
		// Any exception is caught and ignored, for example an index outside goodsGroups, so a bad
		// header tap does nothing.
		try
		{
			PageNavigator.handleAction(owner.getActivity(), owner.goodsGroups.get(index).action);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, int id, long childId)
	{
	}
}
