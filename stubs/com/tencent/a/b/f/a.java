// Stand-in for the WeChat Open SDK's PayReq (obfuscated com.tencent.a.b.f.a): a WeChat pay request.
package com.tencent.a.b.f;

public class a extends com.tencent.a.b.d.a {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
