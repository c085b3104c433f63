/*
 * Holds the category list reply: the inherited result fields plus CategoryData, whose list carries
 * the categories.
 */
package com.valneria.daigou.domain.http.service.category;

import com.valneria.daigou.domain.home.CategoryDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 类别列表
 *
 */
public class HttpResultCategoryDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	public CategoryData data;
	
	@Override
	public String toString() {
		// Unlike most sibling replies, this also prints the inherited sys_status, api_status and
		// info beside data.
		return "HttpResultHomePageDomain [data=" + data + ", sys_status="
				+ sys_status + ", api_status=" + api_status + ", info=" + info
				+ "]";
	}

	/**
	 * Inner class, so each instance is tied to an enclosing reply object.
	 */
	public class CategoryData implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<CategoryDomain> list;
		
		@Override
		public String toString() {
			return "CategoryData [list=" + list + "]";
		}
		
	}
}
