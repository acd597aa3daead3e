/*
 * Singleton that saves push notifications as rows in the "notification" table through
 * DBOpenHelper. getInstance is synchronized, so concurrent first calls still create only one
 * instance. That instance's helper is built from the first caller's context. saveNotification maps
 * each notification field to its own column and inserts one row per call.
 */
package com.pelbevel.out.support.push.xgimpl.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelbevel.out.support.push.xgimpl.notification.XGNotification;

public class NotificationService {
	public NotificationService(Context context) {
		this.dbHelper = new DBOpenHelper(context);
	}

	private static NotificationService instance = null;
	private DBOpenHelper dbHelper;

	public static synchronized NotificationService getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationService(context);
		}
		return instance;
	}

	/**
	 * 保存通知
	 */
	public void saveNotification(XGNotification notification) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("msg_id", notification.getMsgId());
		cv.put("title", notification.getTitle());
		cv.put("content", notification.getContent());
		cv.put("activity", notification.getActivity());
		cv.put("notificationActionType", notification.getActionType());
		cv.put("update_time", notification.getUpdateTime());
		// The null nullColumnHack argument is acceptable here because cv always holds six columns
		// and is never empty.
		db.insert("notification", null, cv);
	}

}
