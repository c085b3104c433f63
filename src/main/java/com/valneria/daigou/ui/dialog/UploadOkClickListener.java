/*
 * Ok-button handler for the update dialog: always runs the listener when set, but dismisses only
 * when keepOpen is false.
 */
package com.valneria.daigou.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

class UploadOkClickListener implements View.OnClickListener{
	private final View.OnClickListener listener;
	private final boolean keepOpen;
	private final AlertDialog dialog;

	UploadOkClickListener(View.OnClickListener listener, boolean keepOpen, AlertDialog dialog) {
		this.listener = listener;
		this.keepOpen = keepOpen;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
		{
			listener.onClick(v);
		}
		// keepOpen is DialogFactory's forceUpload, so a forced update stays on screen.
		if (!keepOpen) {
			dialog.dismiss();
		}
	}
}
