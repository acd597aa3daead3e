package com.umeng.fb.push;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback SDK's push switch: init(boolean) only records whether
 * feedback push is on. Developer replies reach the conversation through
 * Conversation.addDevReply (called by the app's Umeng push intent service).
 */
public class FeedbackPush {

	private static FeedbackPush instance;

	private boolean enabled;

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush();
		}
		return instance;
	}

	public void init(boolean enable) {
		enabled = enable;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
