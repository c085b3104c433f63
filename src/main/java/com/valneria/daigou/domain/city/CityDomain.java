/*
 * Serializable city entry of numeric id and name; toString prints both.
 */
package com.valneria.daigou.domain.city;

import java.io.Serializable;

public class CityDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int id;
	public String name;
	
	@Override
	public String toString() {
		return "DataDomain [id=" + id + ", name=" + name + "]";
	}

}
