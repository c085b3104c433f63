/*
 * Serializable holder for one album: its id, absolute and file paths, name, and a list of
 * PhotoInfo; toString prints every field, including the whole list.
 */
package com.valneria.daigou.domain.photo;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int image_id;
	public String path_absolute;
	public String path_file;
	public String name_album;
	public List<PhotoInfo> list;
	@Override
	public String toString() {
		return "AlbumInfo [image_id=" + image_id + ", path_absolute="
				+ path_absolute + ", path_file=" + path_file + ", name_album="
				+ name_album + ", list=" + list + "]";
	}
	
}
