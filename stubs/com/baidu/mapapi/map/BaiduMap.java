// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map.BaiduMap), a renderer: draws nothing;
// it keeps the map status and the overlays added, which tests read with getMapStatus()/getOverlays().
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapStatus mapStatus;
	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();

	BaiduMap(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}

	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public List<MarkerOptions> getOverlays() {
		return overlays;
	}
}
