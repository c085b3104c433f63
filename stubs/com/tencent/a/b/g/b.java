// Stand-in for the WeChat Open SDK's IWXAPIEventHandler (obfuscated com.tencent.a.b.g.b): receives the
// requests (onReq) and answers (onResp) that handleIntent finds in an Intent.
package com.tencent.a.b.g;

public interface b {

	void a(com.tencent.a.b.d.a req);

	void a(com.tencent.a.b.d.b resp);
}
