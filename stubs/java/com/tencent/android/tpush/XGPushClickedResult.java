package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK: a notification that was opened (action type 0) or
 * cleared (action type 2).
 */
public class XGPushClickedResult {

	private final long msgId;
	private final String title;
	private final String content;
	private final String customContent;
	private final String activityName;
	private final long actionType;

	public XGPushClickedResult(long msgId, String title, String content, String customContent, String activityName,
			long actionType) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.activityName = activityName;
		this.actionType = actionType;
	}

	/**
	 * Unlike the SDK's class, this stub has no getters for message id, title, content or activity
	 * name.
	 */
	public String getCustomContent() {
		return customContent;
	}

	public long getActionType() {
		return actionType;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
				+ ", customContent=" + customContent + ", activityName=" + activityName
				+ ", actionType=" + actionType + "]";
	}
}
