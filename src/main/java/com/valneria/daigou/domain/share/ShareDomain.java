package com.valneria.daigou.domain.share;

import java.io.Serializable;

/**
 * What a page offers to share: title, text, link and picture.
 */
public class ShareDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Any field may be null; the Sina share leaves out an empty title or url.
	 */
	public String title;
	public String desc;
	public String url;
	public String picUrl;
}
