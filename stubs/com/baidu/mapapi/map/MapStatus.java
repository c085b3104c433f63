// Stand-in for the Baidu Map SDK's MapStatus (com.baidu.mapapi.map.MapStatus): the map's centre
// (the tilt is not kept: nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final LatLng target;

	MapStatus(LatLng target) {
		this.target = target;
	}

	public static class Builder {

		private LatLng target;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder overlook(float overlook) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target);
		}
	}
}
