/*
 * Turns server JSON into the app's model objects and lists, and turns follows into stored UserInfo
 * rows. Each parser reads one object or walks an array and builds photo and avatar URLs through
 * API. When a non-empty emoji is present, it also reads emoji_pos as an "x,y" pair. Failure
 * handling differs by method: most list parsers return null on any error, parseMessages and
 * parseNearPerson keep partial results, and saveFollows writes nothing. parseNearMe also copies
 * its result into lastHistory through cacheNearMe.
 */
package com.pelbevel.out.support;

import com.pelbevel.out.adapter.model.FriendAttentionModel;
import com.pelbevel.out.adapter.model.HistoryModel;
import com.pelbevel.out.adapter.model.NearMeModel;
import com.pelbevel.out.adapter.model.NearPersonModel;
import com.pelbevel.out.api.API;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.cache.CacheUtils;
import com.pelbevel.out.support.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
	/**
	 * Snapshot of the latest NearMeModel from parseNearMe; only cacheNearMe sets or clears it.
	 */
	private static HistoryModel lastHistory = null;

	/**
	 * Returns null if any required key is missing or mistyped, or emoji_pos is not "x,y".
	 * lastHistory then keeps its previous value, because cacheNearMe runs only at the end.
	 */
	public static NearMeModel parseNearMe(String json) {
		NearMeModel model = null;
		try {
			JSONObject jo = new JSONObject(json);
			model = new NearMeModel();
			// uid takes precedence over near_uid; if neither key is present, uid keeps
			// NearMeModel's initial value, and the avatar URL below is built from it.
			if (jo.has("uid")) {
				model.uid = jo.getInt("uid");
			} else if (jo.has("near_uid")) {
				model.uid = jo.getInt("near_uid");
			}

			model.avatar = API.getAvatarUrl(model.uid);

			model.num = jo.getInt("num");
			model.content = jo.getString("content");
			model.address = jo.getString("address");
			model.likes = jo.getInt("likes");
			model.create_time = jo.getInt("create_time");
			model.emoji = jo.getString("emoji");
			if (model.emoji != null && !model.emoji.equals("")) {
				model.emoji_pos = jo.getString("emoji_pos");
				model.emoji_scale = jo.getDouble("emoji_scale");
				// There is no length check here: "0.25,0.6" gives x 0.25 and y 0.6, but a value
				// with no comma makes pos[1] throw, and the catch turns that into a null result.
				String[] pos = model.emoji_pos.split(",");
				model.x = Double.parseDouble(pos[0]);
				model.y = Double.parseDouble(pos[1]);
			}
			model.longitude = jo.getDouble("longitude");
			model.latitude = jo.getDouble("latitude");
			model.photo = API.getNearPhotoUrl(jo.getString("photo"));
			model.nearId = jo.getInt("near_id");
			UserModel user = UserStatusUtils.getCurrentUser();
			// Nick and sex are filled only when the current user's uid is this uid.
			if (user.getUid() == model.uid) {
				model.nick = user.getNickname();
				model.sex = user.getSex();
			}
			cacheNearMe(model);
		} catch (Exception e) {
			model = null;
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Updates matching items of messages in place and returns the photo URLs found. Each JSON item
	 * fills only the first message whose getMessageId() equals its id, and unmatched items are
	 * skipped. If parsing fails partway, earlier updates stay and the URLs collected so far are
	 * returned.
	 */
	public static List parseMessages(String json, List messages) {
		List photos = new ArrayList();
		try {
			// Only JSONException is caught here; any other exception thrown inside the loop
			// reaches the caller.
			JSONArray ja = new JSONArray(json);
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo = ja.getJSONObject(i);
				int id = jo.getInt("id");
				// The messages are scanned linearly for each JSON item, so the cost is items times
				// messages; the break after the first match stops a second message with the same
				// id from being updated.
				for (OutMessage msg : (List<OutMessage>) messages) {
					if (msg.getMessageId() != id) {
						continue;
					}
					msg.setUid(jo.getInt("to_uid"));
					msg.setToUid(jo.getInt("to_uid"));
					msg.setFromUid(jo.getInt("from_uid"));
					msg.setMessageId(jo.getInt("id"));
					msg.setExtra(jo.getString("address"));
					// The emoji key is optional; only a non-empty one brings a scale and a
					// position. Its name has no field in OutMessage, whose emoji is the greet
					// source.
					String emoji = null;
					try {
						emoji = jo.getString("emoji");
					} catch (Exception e) {
					}
					if (emoji != null && !emoji.equals("")) {
						msg.setEmojiScale((float) jo.getDouble("emoji_scale"));
						msg.setEmojiPos(jo.getString("emoji_pos"));
					}
					msg.setIsRead(false);
					String content = jo.getString("content");
					// seqId is derived from the from and to uids set just above, so this must stay
					// after those setters.
					long chatId = Config.genetorNumb(msg.getFromUid().intValue(),
							msg.getToUid().intValue()).longValue();
					msg.setSeqId(chatId);
					if (content != null && !content.equals("")
							&& !content.equals("null")) {
						msg.setContent(content);
					} else {
						msg.setContent("");
					}
					String imgUrl = jo.getString("photo");
					// As with content, the text "null" of a JSON null means no photo.
					if (imgUrl != null && !imgUrl.equals("") && !imgUrl.equals("null")) {
						photos.add(API.getMessagePhotoUrl(imgUrl));
						msg.setPhoto(API.getMessagePhotoUrl(imgUrl));
					} else {
						msg.setPhoto("");
					}
					msg.setCreateTime(jo.getInt("create_time"));
					// For a message without an emoji, a missing emoji_scale is caught here and
					// does not abort the rest of the batch.
					try {
						msg.setEmojiScale((float) jo.getDouble("emoji_scale"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg.setLatitude(jo.getDouble("latitude"));
					msg.setLongitude(jo.getDouble("longitude"));

					msg.setMsgIsNull(false);
					break;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			MLog.e("JSONHelper", "outMessage批量下载失败");
		}
		return photos;
	}

	public static List buildFriendAttentions(List userInfos) {
		List attentions = new ArrayList();
		// Null and empty input both give an empty list, never null.
		if (userInfos == null || userInfos.size() == 0) {
			return attentions;
		}
		for (UserInfo userInfo : (List<UserInfo>) userInfos) {
			FriendAttentionModel fattn = new FriendAttentionModel();
			fattn.followId = userInfo.getTargetUid();
			fattn.avatar = API.getAvatarUrl(fattn.followId);
			fattn.nick = userInfo.getNick() == null ? "" : userInfo.getNick();
			fattn.sex = userInfo.getSex();
			// The avatar URL is built from followId through API, and a null nick becomes "" so the
			// list never holds a null name.
			fattn.type = FriendAttentionModel.NORMAL;
			attentions.add(fattn);
		}

		return attentions;
	}

	public static void cacheNearMe(NearMeModel model) {
		// A null model clears the snapshot rather than keeping an older one.
		if (model == null) {
			lastHistory = null;

		} else {
			lastHistory = new HistoryModel();
			lastHistory.createTime = model.create_time;
			lastHistory.emojiPos = model.emoji_pos;
			lastHistory.emoji = model.emoji;
			lastHistory.emojiScale = model.emoji_scale;
			lastHistory.likes = model.likes;
			lastHistory.address = model.address;
			lastHistory.content = model.content;
			lastHistory.photo = model.photo;
			// Only display fields are copied; the uid, avatar, location, nearId, nick and sex of
			// the NearMeModel are not kept.
			lastHistory.x = model.x;
			lastHistory.y = model.y;
		}

	}

	public static List parseNearPersons(String data) {
		List models = null;
		try {
			// All or nothing: an error in any item, such as a missing nick or a non-numeric
			// emoji_pos part, discards the whole list and returns null, while an empty array gives
			// an empty list.
			JSONArray ja = new JSONArray(data);
			models = new ArrayList();
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo = ja.getJSONObject(i);
				NearPersonModel model = new NearPersonModel();
				model.sex = jo.getInt("sex");
				try {
					model.emoji = jo.getString("emoji");
				} catch (Exception e) {
				}
				if (model.emoji != null && !model.emoji.equals("")) {
					model.emoji_scale = (float) jo.getDouble("emoji_scale");
					model.emoji_pos = jo.getString("emoji_pos");
					String[] pos = model.emoji_pos.split(",");
					// A pos without exactly two parts leaves x and y unset instead of failing; a
					// two-part value containing a non-number still throws.
					if (pos != null && pos.length == 2) {
						model.x = Double.parseDouble(pos[0]);
						model.y = Double.parseDouble(pos[1]);
					}
				}
				model.photo = API.getNearPhotoUrl(jo.getString("photo"));
				model.content = jo.getString("content");
				// distance is read as a number and stored as text already formatted by
				// FormatUtils.formatMeters.
				double distance = jo.getDouble("distance");
				model.distance = FormatUtils.formatMeters(distance);
				model.nick = jo.getString("nick");
				model.address = jo.getString("address");
				model.likes = jo.getInt("likes");
				model.create_time = jo.getInt("create_time");
				model.longitude = jo.getDouble("longitude");
				model.latitude = jo.getDouble("latitude");
				model.near_uid = jo.getInt("near_uid");
				model.nearId = jo.getInt("near_id");
				models.add(model);
			}
		} catch (Exception e) {
			models = null;
			e.printStackTrace();
		}
		return models;
	}

	public static List parseUsers(String json) {
		List users = null;
		try {
			// Same all-or-nothing rule as parseNearPersons: one bad item returns null.
			JSONArray ja = new JSONArray(json);
			users = new ArrayList();
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo = ja.getJSONObject(i);
				UserModel user = new UserModel();
				user.setUid(jo.getInt("uid"));
				user.setNickname(jo.getString("nick"));
				user.setSex(jo.getInt("sex"));
				users.add(user);
			}
		} catch (Exception e) {
			users = null;
			e.printStackTrace();
		}
		return users;
	}

	public static List parseHistories(String data) {
		List histories = null;
		try {
			JSONArray ja = new JSONArray(data);
			histories = new ArrayList();
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				JSONObject jo = ja.getJSONObject(i);
				HistoryModel model = new HistoryModel();
				model.content = jo.getString("content");
				model.photo = API.getNearPhotoUrl(jo.getString("photo"));
				try {
					model.emoji = jo.getString("emoji");
				} catch (Exception e) {
				}
				// Unlike the other parsers, an emoji made only of spaces counts as empty here, so
				// emoji_pos and emoji_scale are not required for it.
				if (model.emoji != null && !model.emoji.trim().equals("")) {
					model.emojiPos = jo.getString("emoji_pos");
					model.emojiScale = jo.getDouble("emoji_scale");
					String[] postion = model.emojiPos.split(",");
					if (postion.length == 2) {
						model.x = Double.valueOf(postion[0]);
						model.y = Double.valueOf(postion[1]);
					}
				}
				model.likes = jo.getInt("likes");
				model.address = jo.getString("address");
				model.createTime = jo.getInt("create_time");
				histories.add(model);
			}
		} catch (Exception e) {
			histories = null;
			e.printStackTrace();
		}
		return histories;
	}

	public static void saveFollows(String follows) {
		try {
			JSONArray ja = new JSONArray(follows);
			int size = ja.length();
			// An empty array returns without reading the current user or touching the database.
			if (size > 0) {
				UserModel user = UserStatusUtils.getCurrentUser();
				int uid = user.getUid();
				List friends = new ArrayList();
				for (int i = 0; i < size; i++) {
					JSONObject jo = ja.getJSONObject(i);
					int follow_uid = jo.getInt("follow_uid");
					String nick = jo.getString("nick");
					nick = nick == null ? "" : jo.getString("nick");
					int sex = jo.getInt("sex");
					int at = jo.getInt("avatar_time");
					// An existing stored row for this follow is reused so its other fields
					// survive; a new row gets the current uid, type 1000 and avatar_time from the
					// server.
					UserInfo msg = MessageDbHelper.getInstance()
							.findUserInfo((long) follow_uid);
					if (msg == null) {
						msg = new UserInfo();
						msg.setUid(uid);
						msg.setType(1000);
						msg.setTargetUid(follow_uid);
						msg.setAvatarTime(at);
					}
					msg.setIsNull(false);
					msg.setNick(nick);
					msg.setSex(sex);
					msg.setIsFollow(true);

					// 头像已更新时清除旧的头像缓存
					if (msg.getAvatarTime() != null
							&& msg.getAvatarTime().intValue() < at) {
						// Example: a stored avatar time of 100 against a server value of 150 drops
						// the cached image for that avatar URL and stores 150; a new row already
						// holds at, so it never clears the cache.
						CacheUtils.removeCache(API.getAvatarUrl(follow_uid));
						msg.setAvatarTime(at);
					}

					friends.add(msg);
				}
				// All follows are written in one batch after the loop, so a JSON error on any item
				// saves none of them.
				MessageDbHelper.getInstance().saveUserInfos(friends);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public static NearPersonModel parseNearPerson(String data) {
		// The model is created before parsing and returned even on error, so callers never get
		// null; on a JSONException, fields read before the bad key stay filled.
		NearPersonModel model = new NearPersonModel();
		try {
			JSONObject jo = new JSONObject(data);
			try {
				model.emoji = jo.getString("emoji");
			} catch (Exception e) {

			}

			if (model.emoji != null && !model.emoji.equals("")) {
				model.emoji_scale = (float) jo.getDouble("emoji_scale");
				model.emoji_pos = jo.getString("emoji_pos");
				// Only JSONException is caught below, so a non-numeric part of a two-part
				// emoji_pos throws NumberFormatException to the caller.
				String[] pos = model.emoji_pos.split(",");
				if (pos != null && pos.length == 2) {
					model.x = Double.parseDouble(pos[0]);
					model.y = Double.parseDouble(pos[1]);
				}
			}

			model.photo = API.getNearPhotoUrl(jo.getString("photo"));
			model.content = jo.getString("content");
			// distance is not read here and is set to empty text, unlike in parseNearPersons.
			model.distance = "";
			model.address = jo.getString("address");
			model.likes = jo.getInt("likes");
			model.create_time = jo.getInt("create_time");
			model.longitude = jo.getDouble("longitude");
			model.latitude = jo.getDouble("latitude");
			model.near_uid = jo.getInt("near_uid");
			model.nearId = jo.getInt("near_id");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return model;
	}

}
