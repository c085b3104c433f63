// Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location.BDLocation): one location fix.
// getLocType() is the result code (61 GPS, 161 network, ...; 62 = no fix could be made).
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	private final int locType;
	private final String time;
	private double latitude;
	private double longitude;
	private float radius;
	private String addrStr;

	BDLocation(int locType) {
		this.locType = locType;
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getTime() {
		return time;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
