/*
 * Later-button handler for the update dialog: runs the optional listener, then dismisses; the
 * button is hidden when the update is forced.
 */
package com.valneria.daigou.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

class UploadLaterClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;
	private final AlertDialog dialog;

	UploadLaterClickListener(View.OnClickListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
		{
			listener.onClick(v);
		}
		dialog.dismiss();
		
	}
	
}
