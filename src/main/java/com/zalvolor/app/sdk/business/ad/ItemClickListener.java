/*
 * Forwards a tap on one banner image to the banner's AdItemClickListener with the ActionDomain
 * captured when that image's view was built.
 */
package com.zalvolor.app.sdk.business.ad;

import android.view.View;

import com.zalvolor.app.sdk.domain.ActionDomain;

class ItemClickListener implements View.OnClickListener {

    final AdBanner adBanner;
	private final ActionDomain action;

	ItemClickListener(AdBanner adBanner, ActionDomain action) {
		this.adBanner = adBanner;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		adBanner.listener.onItemClick(action);
	}
}
