/*
 * Serializable group of GoodsDomain items under one store, identified by store_name and store_id,
 * with an ActionDomain attached to the whole group.
 */
package com.valneria.daigou.domain.base;

import com.valneria.daigou.domain.home.GoodsDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class GoodsGroupDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String store_name;
	public int store_id;
	public ActionDomain action;
	public List<GoodsDomain> goodsList;
	
	/**
	 * Prints the store fields and goodsList, but not action.
	 */
	@Override
	public String toString() {
		return "GoodsGroupDomain [store_name=" + store_name + ", store_id=" + store_id + ", goodsList=" + goodsList
		        + "]";
	}
}
