/*
 * Serializable menu entry that pairs a display name with the ActionDomain it carries; toString
 * prints both fields.
 */
package com.valneria.daigou.domain.base;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;

public class MenuDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String name;
	public ActionDomain action;

	@Override
	public String toString() {
		return "MenuDomain [name=" + name + ", action=" + action + "]";
	}
	
}
