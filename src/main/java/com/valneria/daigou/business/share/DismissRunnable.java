/*
 * Finishes closing a SlideDialog once its slide-out delay has passed.
 */
package com.valneria.daigou.business.share;

class DismissRunnable implements Runnable {

	final SlideDialog dialog;

	DismissRunnable(SlideDialog slideDialog) {
		dialog = slideDialog;
	}

	@Override
	public void run() {
		// Setting the flag first makes dismiss close at once instead of starting the animation
		// again.
		dialog.dismissPending = true;
		dialog.dismiss();
	}
}
