/*
 * Closes the given dialog on click and runs no callback; it backs the phone dialog's ok button.
 */
package com.valneria.daigou.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

class CallNumberOkClickListener implements View.OnClickListener {
	private final AlertDialog dialog;

	CallNumberOkClickListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
