// Stand-in for Tencent XG Push's XGPushClickedResult (com.tencent.android.tpush.XGPushClickedResult): a
// notification the user opened (action type 0) or cleared (2), with its custom content (JSON).
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final long actionType;
	private final String title;
	private final String content;
	private final String customContent;

	XGPushClickedResult(long actionType, String title, String content, String customContent) {
		this.actionType = actionType;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [actionType=" + actionType + ", title=" + title + ", content=" + content
				+ ", customContent=" + customContent + "]";
	}
}
