/*
 * Caches user profiles in a static map keyed by uid and fills misses either from the current login
 * state or from MessageDbHelper. It also records the uids that no lookup found. Nothing in this
 * class ever removes an entry.
 */
package com.pelbevel.out.support.user;

import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.UserStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {
	/**
	 * Raw map with Integer keys boxed from int uids, shared by every caller without
	 * synchronization.
	 */
	private static Map userCache = new HashMap();
	private static List missingUserIds = new ArrayList();

	public static UserInfo getUserInfo(int uid) {
		UserInfo info = null;
		if (userCache.get(uid) == null) {
			// the logged-in user is built from the current status instead of the database
			if(uid == UserStatusUtils.getCurrentUser().getUid()){
				info = new UserInfo();
				info.setTargetUid(uid);
				info.setNick(UserStatusUtils.getCurrentUser().getNickname());
				info.setSex(UserStatusUtils.getCurrentUser().getSex());
			}else
				info = MessageDbHelper.getInstance().findValidUserInfo((long) uid);
			if (info != null) {
				cacheUserInfo(info);
			} else {
				// A miss caches nothing, so each later call for this uid queries again and appends
				// the uid again.
				missingUserIds.add(uid);
			}
		} else {
			info = (UserInfo) userCache.get(uid);
		}
		return info;
	}

	public static void cacheUserInfo(UserInfo userInfo) {
		if (userInfo.getTargetUid() != null) {
			int uid = userInfo.getTargetUid();
			userCache.put(uid, userInfo);
		}
	}

}
