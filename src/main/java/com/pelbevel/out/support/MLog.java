/*
 * Sends every log call through isDebug, so all five levels print through android.util.Log only
 * while it is true; with the default false, nothing is written.
 */
package com.pelbevel.out.support;

import android.util.Log;

/**
 * 用于app输出日志类. 输出日志统一入口，可以统一控制是否调试
 * 
 */
public class MLog {
	// 日志输出控制
	public static boolean isDebug = false;

	public static void d(String TAG, String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void w(String TAG, String msg) {
		if (isDebug) {
			Log.w(TAG, msg);
		}
	}

	public static void i(String TAG, String msg) {
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String TAG, String msg) {
		if (isDebug) {
			Log.e(TAG, msg);
		}
	}

	public static void v(String TAG, String msg) {
		if (isDebug) {
			Log.v(TAG, msg);
		}
	}
}
