package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * A server action: its name (rel), its address (href) and the title of the page it opens. The JSON
 * keys and database columns carry the same names. Serializable so it can travel in intents.
 */
public class ActionDomain implements Serializable {
	/**
	 * A fixed version keeps serialized instances readable while fields keep their names and types.
	 */
	private static final long serialVersionUID = 1L;

	public String rel;
	public String href;
	public String page_title;

	/**
	 * Lets Gson build instances from JSON.
	 */
	public ActionDomain() {
	}

	public ActionDomain(String rel, String href, String page_title) {
		this.rel = rel;
		this.href = href;
		this.page_title = page_title;
	}
}
