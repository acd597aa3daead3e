package com.umeng.fb.model;

/**
 * Stand-in for the Umeng feedback SDK: one message of the feedback conversation. type is
 * "dev_reply" for the developer and "user_reply" for the user, created_at is the time in
 * milliseconds since the epoch. Replies sort by created_at.
 */
public class Reply implements Comparable<Reply> {

	public static final String TYPE_DEV_REPLY = "dev_reply";
	public static final String TYPE_USER_REPLY = "user_reply";

	public String content;
	public String type;
	public long created_at;

	public Reply(String content, String type, long created_at) {
		this.content = content;
		this.type = type;
		this.created_at = created_at;
	}

	@Override
	public int compareTo(Reply another) {
		if (created_at < another.created_at) {
			return -1;
		}
		return created_at == another.created_at ? 0 : 1;
	}

	@Override
	public String toString() {
		return type + "@" + created_at + ": " + content;
	}
}
