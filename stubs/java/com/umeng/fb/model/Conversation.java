package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Umeng feedback SDK: the feedback conversation, kept on the device as JSON in
 * the SharedPreferences file "umeng_feedback" (key "replies"; each item has type, created_at in
 * ms, content). There is no server: the developer's side arrives through addDevReply.
 *
 * - addUserReply(text) appends a "user_reply" to this object's list; sync(listener) stores it.
 * - addDevReply(text) is the hook for a developer reply that came in by push (the Umeng push
 *   intent service calls it, e.g. new FeedbackAgent(context).getDefaultConversation()
 *   .addDevReply(text)). It appends a "dev_reply" stamped now and stores it at once. A screen
 *   sees it on its next sync (FBActivity syncs when it opens and after each send).
 * - sync(listener) merges the stored replies with this object's list, stores the result, makes
 *   it this object's list and tells the listener (null allowed).
 * getReplyList() returns the live, mutable list (unsorted; callers sort it, Reply is Comparable).
 */
public class Conversation {

	static final String PREFS = "umeng_feedback";
	static final String KEY_REPLIES = "replies";

	private final Context context;
	private final List<Reply> replies;

	public Conversation(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.replies = load(this.context);
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public Reply addUserReply(String content) {
		Reply reply = new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis());
		replies.add(reply);
		return reply;
	}

	public Reply addDevReply(String content) {
		Reply reply = new Reply(content, Reply.TYPE_DEV_REPLY, System.currentTimeMillis());
		replies.add(reply);
		sync(null);
		return reply;
	}

	public void sync(SyncListener listener) {
		List<Reply> stored = load(context);
		Set<String> keys = new HashSet<String>();
		for (Reply reply : stored) {
			keys.add(key(reply));
		}
		for (Reply reply : replies) {
			if (keys.add(key(reply))) {
				stored.add(reply);
			}
		}
		save(context, stored);
		replies.clear();
		replies.addAll(stored);
		if (listener != null) {
			listener.onSynced(replies);
		}
	}

	private static String key(Reply reply) {
		return reply.type + "|" + reply.created_at + "|" + reply.content;
	}

	private static List<Reply> load(Context context) {
		List<Reply> list = new ArrayList<Reply>();
		String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REPLIES, null);
		if (json == null) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				list.add(new Reply(obj.optString("content", null), obj.optString("type", null), obj.optLong("created_at")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void save(Context context, List<Reply> list) {
		JSONArray array = new JSONArray();
		try {
			for (Reply reply : list) {
				JSONObject obj = new JSONObject();
				obj.put("type", reply.type);
				obj.put("created_at", reply.created_at);
				obj.put("content", reply.content);
				array.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		sp.edit().putString(KEY_REPLIES, array.toString()).apply();
	}
}
