// Stand-in for the WeChat Open SDK's BaseResp (obfuscated com.tencent.a.b.d.b): WeChat's answer;
// TK is the error code (0 = success), getType() the request type (5 = pay).
package com.tencent.a.b.d;

public abstract class b {

	public int TK;

	public abstract int getType();
}
