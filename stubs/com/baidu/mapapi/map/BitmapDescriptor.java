// Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi.map.BitmapDescriptor): a marker
// image (nothing is drawn, so the image itself is not kept).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private boolean recycled;

	public void recycle() {
		recycled = true;
	}
}
