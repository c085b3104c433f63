package com.valneria.daigou.domain.order;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable order group: a title, its dates and the goods listed under it; toString prints all
 * three.
 */
public class GoodsGroupDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String group_title;
	public List<DateDomain> dates;
	public List<OrderGoodsDomain> goods_list;

	@Override
	public String toString() {
		return "GoodsGroupDomain [group_title=" + group_title + ", dates=" + dates + ", goods_list=" + goods_list + "]";
	}
}
