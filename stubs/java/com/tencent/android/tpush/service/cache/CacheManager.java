package com.tencent.android.tpush.service.cache;

import android.content.Context;

/**
 * Stand-in for the Tencent XG push SDK's cache: getRegisterInfo returns the token the last
 * XGPushManager.registerPush stored on this device, or null before any registration.
 */
public class CacheManager {

	public static String getRegisterInfo(Context context) {
		return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null);
	}
}
