package com.pelbevel.out.support.push.umeng;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.FeedbackAgent;
import com.umeng.message.UmengBaseIntentService;
import com.pelbevel.out.support.MLog;

/**
 * Umeng push service named in FBActivity: a pushed developer reply to the user's feedback (the
 * "body" extra) joins the feedback conversation, where the feedback screen shows it at its next
 * sync. Runs on the service's worker thread.
 */
public class MyPushIntentService extends UmengBaseIntentService {

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		String body = intent.getStringExtra("body");
		MLog.e("MyPushIntentService", "message--" + body);
		if (body != null && !body.trim().equals("")) {
			new FeedbackAgent(context).getDefaultConversation().addDevReply(body);
		}
	}
}
