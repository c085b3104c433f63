// Stand-in for the WeChat Open SDK's IWXAPI (obfuscated com.tencent.a.b.g.a): the app's handle on WeChat.
// kI() = supported API version, ba() = registerApp, b() = sendReq, a() = handleIntent. See c.
package com.tencent.a.b.g;

import android.content.Intent;

public interface a {

	int kI();

	boolean ba(String appId);

	boolean b(com.tencent.a.b.d.a req);

	boolean a(Intent intent, b handler);
}
