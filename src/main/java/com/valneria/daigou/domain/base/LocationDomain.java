/*
 * Serializable location record whose coordinates, radius, type, date and time are all kept as
 * strings, alongside the city, area id and address.
 */
package com.valneria.daigou.domain.base;

import java.io.Serializable;

public class LocationDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String date;
	public String time;
	public String locType;
	public String lontitude;
	public String latitude;
	public String radius;
	public String city;
	/**
	 * 区域ID
	 */
	public String id;
	public String address;

	public LocationDomain() {
		super();
	}
	
	/**
	 * Fills only city and the area id; every other field stays null until it is set directly.
	 */
	public LocationDomain(String city, String id) {
		super();
		this.city = city;
		this.id = id;
	}

	@Override
	public String toString() {
		return "LocationDomain [date=" + date + ", time=" + time + ", locType=" + locType + ", lontitude=" + lontitude
		        + ", latitude=" + latitude + ", radius=" + radius + ", city=" + city + ", id=" + id + ", address="
		        + address + "]";
	}
	
	
	
}
