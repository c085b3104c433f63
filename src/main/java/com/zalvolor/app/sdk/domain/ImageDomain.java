package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * An image address and the action opened when the image is tapped.
 */
public class ImageDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	public String src;
	/**
	 * Null when the JSON has no action, so a tap may have nothing to open.
	 */
	public ActionDomain action;
}
