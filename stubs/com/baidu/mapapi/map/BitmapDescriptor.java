// Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi.map.BitmapDescriptor): a marker
// image, here kept as its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;
	private boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void recycle() {
		recycled = true;
	}
}
