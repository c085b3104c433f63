/*
 * Serializable set of int switches for login and payment features, each using 0 for off and 1 for
 * on as the field comments state. A field that is never set reads 0, the same as off.
 */
package com.valneria.daigou.domain.logo;

import java.io.Serializable;

public class SwitchFunctionDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public int qq_login; // qq登录功能开关(0:不使用,1:使用)
	public int weibo_login; // 微博登录功能开关(0:不使用,1:使用)
	public int weixin_login; // 微信登录功能开关(0:不使用,1:使用)
	public int union_pay; // 银联支付功能开关(0:不使用,1:使用)
	public int alipay; // 支付宝支付功能开关(0:不使用,1:使用)
	public int weixin_pay; // 微信支付功能开关(0:不使用,1:使用)

	@Override
	public String toString() {
		return "SwitchFunctionDomain [qq_login=" + qq_login + ", weibo_login=" + weibo_login + ", weixin_login="
				+ weixin_login + ", union_pay=" + union_pay + ", alipay=" + alipay + ", weixin_pay=" + weixin_pay + "]";
	}

}
