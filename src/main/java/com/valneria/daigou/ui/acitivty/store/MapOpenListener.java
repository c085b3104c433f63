/*
 * Opens StoreMapActivity for a store's coordinates when its address row is clicked, or shows a
 * toast when either coordinate is zero.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.content.Intent;
import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class MapOpenListener implements View.OnClickListener {

	final StoreInfoFragment fragment;
	private final double latitude;
	private final double longitude;

	MapOpenListener(StoreInfoFragment fragment, double latitude,
			double longitude) {
		this.fragment = fragment;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void onClick(View v) {
		// A zero in either value is taken as no coordinates, so the map never opens with a
		// latitude or a longitude of exactly 0.
		if (latitude == 0 || longitude == 0) {
			fragment.showToast("未获取到店铺坐标");
		} else {
			Intent intent = new Intent(fragment.context, StoreMapActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			IntentTool.startActivity(fragment.getActivity(), intent);
		}
	}

}
