/*
 * Holds the details of a shown notification, all fixed at construction; toString lists every
 * field, customContent included.
 */
package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK: a notification that was shown.
 */
public class XGPushShowedResult {

	private final long msgId;
	private final String title;
	private final String content;
	private final String customContent;
	private final String activity;
	private final int notificationActionType;

	public XGPushShowedResult(long msgId, String title, String content, String customContent, String activity,
			int notificationActionType) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.activity = activity;
		this.notificationActionType = notificationActionType;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getActivity() {
		return activity;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
				+ ", customContent=" + customContent + ", activity=" + activity
				+ ", notificationActionType=" + notificationActionType + "]";
	}
}
