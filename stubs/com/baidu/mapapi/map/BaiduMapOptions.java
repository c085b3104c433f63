// Stand-in for the Baidu Map SDK's BaiduMapOptions (com.baidu.mapapi.map.BaiduMapOptions): the options a
// MapView starts with.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	MapStatus mapStatus;

	public BaiduMapOptions mapStatus(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
		return this;
	}
}
