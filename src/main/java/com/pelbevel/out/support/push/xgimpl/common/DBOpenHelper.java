/*
 * Creates and versions the SQLite file that keeps one row per shown push notification. Callers
 * open the database through this helper, which builds the table on the first open.
 */
package com.pelbevel.out.support.push.xgimpl.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the shown push notifications: one table, "notification", with the columns that
 * NotificationService inserts.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "notification.db";

	/**
	 * Raising this number makes the next open run onUpgrade.
	 */
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS notification ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "msg_id INTEGER, "
				+ "title TEXT, "
				+ "content TEXT, "
				+ "activity TEXT, "
				+ "notificationActionType INTEGER, "
				+ "update_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards every stored notification and rebuilds an empty table.
		db.execSQL("DROP TABLE IF EXISTS notification");
		onCreate(db);
	}
}
