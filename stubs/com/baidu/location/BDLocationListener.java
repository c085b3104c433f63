// Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location.BDLocationListener): the
// callback that receives each location fix.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
