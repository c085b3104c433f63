/*
 * Remark on an order, pairing an int owner id with the user's remark text.
 */
package com.valneria.daigou.domain.order;

import java.io.Serializable;

/**
 * 获取+key订单详情 用户留言
 */
public class RemarkDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	public int ownerid;
	public String user_remark;

	@Override
	public String toString() {
		return "RemarkDomain [ownerid=" + ownerid + ", user_remark=" + user_remark + "]";
	}
}
