package com.valneria.daigou.domain.order;

import java.io.Serializable;

/**
 * The WeChat pay request parameters that the server signs for an order.
 */
public class WeixinPayDomain implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
