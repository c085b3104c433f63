/*
 * Camera-row handler for the photo dialog: the caller's listener runs first, if not null, and the
 * dialog is dismissed afterwards.
 */
package com.valneria.daigou.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

class PhotoClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;
	private final AlertDialog dialog;

	PhotoClickListener(View.OnClickListener listener, AlertDialog dialog) {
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
