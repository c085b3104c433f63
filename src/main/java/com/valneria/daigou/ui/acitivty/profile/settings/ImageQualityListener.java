/*
 * Maps the switch to the strings high and low, stores the result in the activity's quality field
 * and saves it at once under imageQualityKey.
 */
package com.valneria.daigou.ui.acitivty.profile.settings;

import android.widget.CompoundButton;

import com.valneria.daigou.comm.constants.StoragePaths;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

class ImageQualityListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final ImageDisplayActivity imageDisplayActivity;

	ImageQualityListener(ImageDisplayActivity imagedisplayactivity) {
		super();
		imageDisplayActivity = imagedisplayactivity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			imageDisplayActivity.quality = "high";
		} else {
			imageDisplayActivity.quality = "low";
		}
		// Saved on every change, so nothing needs saving when the page closes.
		SharedPreferencesTool.setEditor(imageDisplayActivity.context,
				StoragePaths.imageQualityKey, imageDisplayActivity.quality);
	}

}
