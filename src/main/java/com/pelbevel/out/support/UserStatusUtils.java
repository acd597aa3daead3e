/*
 * Holds the signed-in user and a few shared selections as process-wide statics. currentUser is one
 * object created at class load, changed in place by every update, and returned by them. uid and tk
 * are also copied into RequestUtils. clearUserPrefs resets the stored user_info preferences, not
 * these fields.
 */
package com.pelbevel.out.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbevel.out.OutApplication;
import com.pelbevel.out.adapter.model.NearPersonModel;
import com.pelbevel.out.support.model.UserModel;
import com.pelbevel.out.support.network.request.RequestUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusUtils {

	/**
	 * 当前用户模型
	 */
	private static UserModel currentUser = new UserModel();

	/**
	 *某个人的信息
	 */
	private static NearPersonModel nearPerson = null;

	private static List cachedList = null;

	public static final UserModel updateNick(String name) {
		currentUser.setNickname(name);
		return currentUser;
	}

	public static final UserModel updateNickAndSex(String name, int sex) {
		currentUser.setNickname(name);
		currentUser.setSex(sex);
		return currentUser;
	}

	public static final UserModel updateFromJson(JSONObject json) {
		try {
			// Fields are set in this order, so a missing key stops the update partway: without
			// allow_stranger, uid, sex and token are already new while allowStranger, nick and
			// hasAvatar keep their old values.
			currentUser.setUid(json.getInt("uid"));
			RequestUtils.uid = json.getInt("uid");
			currentUser.setSex(json.getInt("sex"));
			RequestUtils.tk = json.getString("tk");
			currentUser.setToken(json.getString("tk"));
			// Only 1 counts as true here and for has_avatar; any other number gives false.
			currentUser
					.setAllowStranger(json.getInt("allow_stranger") == 1 ? true : false);
			currentUser.setNickname(json.getString("nick") == null ? ""
					: json.getString("nick"));
			currentUser.setHasAvatar(json.getInt("has_avatar") == 1 ? true : false);
		} catch (JSONException e) {
			e.printStackTrace();
			// 只输出字段名，避免把tk写进日志
			MLog.e("updateUser", "json--" + json.names());
		}
		return currentUser;
	}

	public static List getCachedList() {
		return cachedList;
	}

	public static void saveUserInfo(int uid, String name, int sex, boolean allowStranger,
			String tk) {
		RequestUtils.uid = uid;
		RequestUtils.tk = tk;
		currentUser.setAllowStranger(allowStranger);
		currentUser.setUid(uid);
		currentUser.setNickname(name);
		currentUser.setSex(sex);
	}

	public static void setNearPerson(NearPersonModel nearPerson) {
		UserStatusUtils.nearPerson = nearPerson;
	}

	public static void setCachedList(List cachedList) {
		UserStatusUtils.cachedList = cachedList;
	}

	public static NearPersonModel getNearPerson() {
		return nearPerson;
	}

	public static final UserModel getCurrentUser() {
		return currentUser;
	}

	public static void clearUserPrefs() {
		SharedPreferences prefs = OutApplication.getContext()
				.getSharedPreferences("user_info",
						Context.MODE_PRIVATE);
		// Each key gets its own editor; apply updates the in-memory values at once and writes to
		// disk in the background, so later reads in this process already see the reset.
		prefs.edit().putInt("uid", 0).apply();
		prefs.edit().putString("nick", "").apply();
		prefs.edit().putInt("sex", 0).apply();
		prefs.edit().putBoolean("isAllowStranger", true).apply();
		prefs.edit().putString("token", "").apply();
		prefs.edit().putString("sms", "").apply();
		prefs.edit().putString("tk", "").apply();
		prefs.edit().putString("lng", "0").apply();
		prefs.edit().putString("lat", "0").apply();

	}

}
