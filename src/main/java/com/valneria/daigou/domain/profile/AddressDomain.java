/*
 * Serializable address record: contact name and mobile, int ids for the address, city and area,
 * coordinates as doubles, address and area text, an int default flag and a list of ActionDomain
 * entries. toString prints every field in declaration order.
 */
package com.valneria.daigou.domain.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class AddressDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public int is_default;
	public String name;
	public String mobile;
	public int address_id;
	public int city_id;
	public int area_id;
	public double longitude;
	public double latidude;
	public String address;
	public String area;
	public List<ActionDomain> actions;
	
	@Override
	public String toString() {
		return "AddressDomain [is_default=" + is_default + ", name=" + name
				+ ", mobile=" + mobile + ", address_id=" + address_id
				+ ", city_id=" + city_id + ", area_id=" + area_id
				+ ", longitude=" + longitude + ", latidude=" + latidude
				+ ", address=" + address + ", area=" + area + ", actions="
				+ actions + "]";
	}
	
}
