package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Tencent XG push SDK's registration. registerPush makes this device's token
 * (hex SHA-1 of Settings.Secure.ANDROID_ID + package name, so the same on every start), keeps it
 * (read back by CacheManager.getRegisterInfo) and calls back onSuccess(token, 0) posted on the
 * main looper. Messages come in through XGPushBaseReceiver broadcasts.
 */
public class XGPushManager {

	static final String PREFS = "xg_push";
	static final String KEY_TOKEN = "token";

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final String token;
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] hash = digest.digest((androidId + context.getPackageName()).getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			token = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			postFail(callback, e.toString());
			return;
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(token, 0);
				}
			}
		});
	}

	private static void postFail(final XGIOperateCallback callback, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onFail(null, -1, msg);
				}
			}
		});
	}

	public static void onActivityStoped(Activity activity) {
	}
}
