/*
 * Opens the photo preview for a store album: on a banner click it turns every album image into a
 * PhotoInfo and starts PreviewDialogActivity at the album's current page.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.content.Intent;

import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.ui.acitivty.base.photo.PreviewDialogActivity;
import com.zalvolor.app.sdk.business.ad.AdBanner;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

import java.util.ArrayList;

class PhotoPreviewCallback implements AdBanner.AdItemClickListener {

	final StoreDetailActivity activity;
	private final ArrayList<ImageDomain> images;

	PhotoPreviewCallback(StoreDetailActivity activity, ArrayList<ImageDomain> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void onItemClick(ActionDomain action) {
		// The clicked action is not used; the preview always gets the whole image list, with each
		// src set as the photo's absolute path.
		ArrayList<PhotoInfo> list = new ArrayList<PhotoInfo>();
		for (ImageDomain image : images) {
			PhotoInfo photo = new PhotoInfo();
			photo.path_absolute = image.src;
			list.add(photo);
		}

		Intent intent = new Intent(activity, PreviewDialogActivity.class);
		intent.putExtra("extra_photos", list);
		intent.putExtra("extra_nowCurrent", activity.albumView.getCurrentIndex());// 当前的相册位置
		IntentTool.startActivity(activity.context, intent);
	}

}
