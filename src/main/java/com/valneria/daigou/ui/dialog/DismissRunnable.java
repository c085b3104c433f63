/*
 * Sets dismissNow before dismiss(), so the dialog closes instead of restarting its hide animation.
 */
package com.valneria.daigou.ui.dialog;

class DismissRunnable implements Runnable {
	final AnimatedDialog dialog;
	DismissRunnable(AnimatedDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void run() {
		dialog.dismissNow =true;
		dialog.dismiss();
	}
}
