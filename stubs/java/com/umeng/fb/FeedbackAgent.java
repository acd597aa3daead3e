package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng feedback SDK: the entry to the feedback conversation and user details,
 * all kept on the device (SharedPreferences "umeng_feedback"). The agent keeps one default
 * conversation (see Conversation, which also has the addDevReply hook for developer replies).
 * startFeedbackActivity does nothing: the app opens its own feedback screen right after it.
 */
public class FeedbackAgent {

	private static final String KEY_USER_INFO = "user_info";

	private final Context context;
	private Conversation conversation;
	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void startFeedbackActivity() {
	}

	public Conversation getDefaultConversation() {
		if (conversation == null) {
			conversation = new Conversation(context);
		}
		return conversation;
	}

	public void sync() {
		getDefaultConversation().sync(null);
	}

	public void openFeedbackPush() {
	}

	/**
	 * The details set last, or those stored on the device; null when none were ever stored.
	 */
	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = loadUserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	/**
	 * Stores the details given to setUserInfo on the device.
	 */
	public void updateUserInfo() {
		if (userInfo == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			if (userInfo.getContact() != null) {
				obj.put("contact", new JSONObject(userInfo.getContact()));
			}
			obj.put("age_group", userInfo.getAgeGroup());
			obj.put("gender", userInfo.getGender());
			context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE).edit()
					.putString(KEY_USER_INFO, obj.toString()).apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private UserInfo loadUserInfo() {
		String json = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE).getString(KEY_USER_INFO, null);
		if (json == null) {
			return null;
		}
		UserInfo info = new UserInfo();
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject contact = obj.optJSONObject("contact");
			if (contact != null) {
				Map<String, String> map = new HashMap<String, String>();
				Iterator<String> keys = contact.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, contact.optString(key, null));
				}
				info.setContact(map);
			}
			info.setAgeGroup(obj.optInt("age_group"));
			info.setGender(obj.optString("gender", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
