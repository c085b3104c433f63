/*
 * Handler that, on DELAYED_LOAD_END, invalidates the goods grid and the category parent layout so
 * both redraw after a group switch.
 */
package com.valneria.daigou.ui.acitivty.category;

import android.os.Handler;
import android.os.Message;

class CategoryHandler extends Handler{

	final CategoryFragment fragment;
	
	CategoryHandler(CategoryFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CategoryFragment.DELAYED_LOAD_END:
			fragment.goodsGridView.invalidate();
			fragment.categoryParentLayout.invalidate();
			break;
		}
	}
}
