// Stand-in for the Baidu Map SDK's MapStatus (com.baidu.mapapi.map.MapStatus): the map's centre and tilt.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;
	public final float overlook;

	MapStatus(LatLng target, float overlook) {
		this.target = target;
		this.overlook = overlook;
	}

	public static class Builder {

		private LatLng target;
		private float overlook;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, overlook);
		}
	}
}
