// Stand-in for Tencent XG Push's background service (com.tencent.android.tpush.service.XGPushService):
// an empty service; no push server is here.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Unlike XG Push's service, this one holds no push connection and delivers no pushes.
 */
public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
