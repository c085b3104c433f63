/*
 * Runs the optional callback and then dismisses; the phone dialog puts it on the number, so one
 * tap runs the call callback and closes.
 */
package com.valneria.daigou.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

class DialogClickListener implements View.OnClickListener{
	private final View.OnClickListener listener;
	private final AlertDialog dialog;

	DialogClickListener(View.OnClickListener listener, AlertDialog dialog) {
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
