/*
 * Serializable record for one photo: id, two paths, a selection flag starting false, and four int
 * position and size fields. The second constructor fills only the absolute path and those four
 * ints. toString leaves out the position and size fields.
 */
package com.valneria.daigou.domain.photo;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int image_id;
	public String path_file;
	public String path_absolute;
	public boolean choose = false;
	
	
	public int mLocationX;
	public int mLocationY;
	public int mWidth;
	public int mHeight;
	
	public PhotoInfo() {
		super();
	}

	public PhotoInfo(String path_absolute, int mLocationX, int mLocationY,
			int mWidth, int mHeight) {
		super();
		this.path_absolute = path_absolute;
		this.mLocationX = mLocationX;
		this.mLocationY = mLocationY;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	@Override
	public String toString() {
		return "PhotoInfo [image_id=" + image_id + ", path_file=" + path_file
				+ ", path_absolute=" + path_absolute + ", choose=" + choose
				+ "]";
	}
}
