// Stand-in for the WeChat Open SDK's BaseReq (obfuscated com.tencent.a.b.d.a): a request to WeChat.
package com.tencent.a.b.d;

public abstract class a {
}
