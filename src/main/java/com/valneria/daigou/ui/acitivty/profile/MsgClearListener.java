/*
 * Asks for confirmation before clearing all messages. It opens a dialog through
 * showCancelableInfoDialog whose confirm listener is a MsgClearConfirmListener, which then calls
 * deleteMessages.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.view.View;

import com.valneria.daigou.ui.dialog.DialogFactory;

class MsgClearListener implements View.OnClickListener {
	final MyMsgActivity msgActivity;

	MsgClearListener(MyMsgActivity activity) {
		this.msgActivity = activity;
	}

	@Override
	public void onClick(View v) {

		DialogFactory.showCancelableInfoDialog(msgActivity.context, "提示", "确定清空全部信息吗?", null,
				new MsgClearConfirmListener(this), true);
	}

}
