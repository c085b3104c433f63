/*
 * Serializable record for one item: int id, picture, name, price and praise percent as strings,
 * one action and an int presale flag. toString leaves out is_presale.
 */
package com.valneria.daigou.domain.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class CollectionDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	public ImageDomain picture;
	public String name;
	public String price;
	public String praise_percent;
	public ActionDomain action;
	public int is_presale;
	@Override
	public String toString() {
		return "CollectionDomain [id=" + id + ", picture=" + picture
				+ ", name=" + name + ", price=" + price + ", praise_percent="
				+ praise_percent + ", action=" + action + "]";
	}
	
	
}
