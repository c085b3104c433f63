/*
 * Holds a result that carries a HotSearchData object made of two lists of strings, on top of what
 * HttpResultDomain supplies. The outer toString prints the nested object through its own toString.
 */
package com.valneria.daigou.domain.http.service.search;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultSearchDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public HotSearchData data;

	@Override
	public String toString() {
		return "HttpResultSearchDomain [data=" + data + "]";
	}

	/**
	 * Non-static inner class, so each instance is bound to an enclosing HttpResultSearchDomain.
	 * line1 and line2 stay null if never assigned.
	 */
	public class HotSearchData implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<String> line1;
		public List<String> line2;

		@Override
		public String toString() {
			return "HotSearchData [line1=" + line1 + ", line2=" + line2 + "]";
		}
	}
}
