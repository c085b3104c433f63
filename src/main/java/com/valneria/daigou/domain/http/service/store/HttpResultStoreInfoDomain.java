/*
 * Result type whose data field describes a store with share content, a name, one main picture, an
 * album of images and a menu list. The outer and inner toString methods chain, so printing the
 * result shows every nested field.
 */
package com.valneria.daigou.domain.http.service.store;

import com.valneria.daigou.domain.base.MenuDomain;
import com.valneria.daigou.domain.share.ShareDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultStoreInfoDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public StoreInfoDomain data;

	@Override
	public String toString() {
		return "HttpResultStoreInfoDomain [data=" + data + "]";
	}

	public class StoreInfoDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		public ShareDomain share;
		public String name;
		/**
		 * A single main image, kept apart from the album list below.
		 */
		public ImageDomain picture;
		public List<ImageDomain> album;
		public List<MenuDomain> menu;

		@Override
		public String toString() {
			return "StoreInfoDomain [share=" + share + ", name=" + name + ", picture=" + picture + ", album=" + album
					+ ", menu=" + menu + "]";
		}
	}
}
