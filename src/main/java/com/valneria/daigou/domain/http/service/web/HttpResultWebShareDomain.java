/*
 * Carries a ShareDomain as data directly on HttpResultDomain, so, unlike HttpJSShareDomain, it has
 * no inherited action field.
 */
package com.valneria.daigou.domain.http.service.web;

import com.valneria.daigou.domain.share.ShareDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

/**
 * 分享内容
 */
public class HttpResultWebShareDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public ShareDomain data;

	@Override
	public String toString() {
		return "HttpResultSearchDomain [data=" + data + "]";
	}

}
