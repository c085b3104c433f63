package com.valneria.daigou.domain.photo;

import java.io.Serializable;
import java.util.List;

/**
 * Carries a photo list in a Bundle; every element of the list must be serializable too.
 */
public class PhotoSerializable implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setList; getList returns this same list, not a copy.
	 */
	private List<PhotoInfo> list;

	public List<PhotoInfo> getList() {
		return list;
	}

	public void setList(List<PhotoInfo> list) {
		this.list = list;
	}
}
