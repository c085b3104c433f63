// Stand-in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi.SDKInitializer): nothing needs
// setting up for the stand-in map, so initialize() does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
