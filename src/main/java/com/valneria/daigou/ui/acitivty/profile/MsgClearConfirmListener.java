/*
 * Confirm handler of the clear-messages dialog; on click it calls deleteMessages on the
 * MyMsgActivity held by the MsgClearListener.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

class MsgClearConfirmListener implements View.OnClickListener {
	final MsgClearListener msgListener;

	MsgClearConfirmListener(MsgClearListener listener) {
		this.msgListener = listener;
	}

	@Override
	public void onClick(View v) {
		msgListener.msgActivity.deleteMessages();
	}
}
