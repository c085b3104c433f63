// Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map.MapView), a renderer: a plain empty
// FrameLayout holding a BaiduMap that records what is put on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(options == null ? null : options.mapStatus);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
