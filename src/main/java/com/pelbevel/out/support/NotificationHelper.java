/*
 * Posts the app's single notification, which opens MainActivity with the extra GOTO set to
 * GO_TO_MSG, then rings and vibrates according to the Config.Setting switches. The helper is a
 * lazily created singleton. The NotificationManager is a shared static fetched on the first call.
 */
package com.pelbevel.out.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelbevel.out.OutApplication;
import com.pelbevel.out.R;
import com.pelbevel.out.ui.MainActivity;

public class NotificationHelper {

	private static NotificationHelper instance;

	public static NotificationHelper getInstance() {
		if (instance == null) {
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new NotificationHelper();
				}
			}
		}
		return instance;
	}

	public static NotificationManager mNotificationManager = null;

	/**
	 * title : notification title，为空时使用应用名
	 * 
	 * contentText : notification content
	 */
	public void showNotification(String title, String contentText) {
		Context context = OutApplication.getContext();
		String tickerTextString = title;
		if (tickerTextString == null || tickerTextString.equals("")) {
			tickerTextString = context.getString(R.string.app_name);
		}

		// Each call first removes every notification this app has shown, and the new one always
		// uses id 1, so at most one is visible at a time.
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
		}

		// 获取系统服务
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		int icon = R.drawable.status_icon;
		CharSequence tickerText = tickerTextString;
		long when = System.currentTimeMillis();

		// 创建一个通知
		Notification notification = new Notification(icon, tickerText, when);

		Intent notificationIntent = new Intent(context, MainActivity.class);

		notificationIntent.putExtra("GOTO", "GO_TO_MSG");
		// 设置该组件的Flag
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		CharSequence contentTitle = tickerTextString;

		// FLAG_UPDATE_CURRENT with request code 0 makes each call refresh the extras of the same
		// pending intent instead of adding another.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// 点击后自动清除
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(1, notification);
		if (Config.Setting.isSoundRemind()) {
			Config.ring(context);
		}
		if (Config.Setting.isShakeRemind()) {
			Config.vibrate(context);
		}
	}

}
