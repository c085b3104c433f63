/*
 * Serializable hot-item card: name, picture, action, current and original price and total sales,
 * with the money and sales values kept as strings.
 */
package com.valneria.daigou.domain.home;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class Item_Hot_errand implements Serializable{

	private static final long serialVersionUID = 1L;

	public ActionDomain action;
    public String name;
    public String price;
    public String original_price; //原价
    public ImageDomain picture;
    public String total_sale_weight; //总销量
}
