/*
 * Cancel handler for an AnimatedDialog: invokes the optional listener first, then calls dismiss(),
 * which animates the view away before the dialog closes.
 */
package com.valneria.daigou.ui.dialog;

import android.view.View;

class AnimatedCancelClickListener implements View.OnClickListener{
	private final View.OnClickListener listener;
	private final AnimatedDialog dialog;

	AnimatedCancelClickListener(View.OnClickListener listener, AnimatedDialog dialog) {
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
