package com.brinevik.mbank.lz.eliveeout.android.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database (DBConstans.DB_NAME). One connection is shared by every user and thread:
 * open() and close() are counted, and the database is closed only when every open() has had its
 * close(); a user that never closes keeps it open.
 */
public class DBUtil {

	private static DBUtil instance;

	private final DBHelper helper;

	private int openCount;

	private DBUtil(Context context) {
		// Only the application context is kept, so the shared instance does not hold on to the
		// first caller's activity.
		helper = new DBHelper(context.getApplicationContext());
	}

	/**
	 * Synchronized so two threads calling this first at the same time still get one instance.
	 */
	public static synchronized DBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DBUtil(context);
		}
		return instance;
	}

	public synchronized SQLiteDatabase open() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Counted only after getWritableDatabase() returns; if that throws, the count stays
		// unchanged.
		openCount++;
		return db;
	}

	public synchronized void close() {
		// An extra close() with nothing open is ignored, so the count never goes below zero.
		if (openCount > 0) {
			openCount--;
			if (openCount == 0) {
				// Only the last user's close() gets here; a database returned by earlier open()
				// calls is unusable afterwards.
				helper.close();
			}
		}
	}

	public void closeCursor(Cursor cursor) {
		// Null and already-closed cursors are passed over.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DBConstans.DB_NAME, null, DBConstans.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// web缓存: URL_MD the resource's address, FILE_MD the MD5 of the cached file
			db.execSQL("CREATE TABLE " + DBConstans.TABLE_NAME_WEB_CACHE
					+ " (URL_MD TEXT, FILE_MD TEXT)");
			// 动态菜单
			db.execSQL("CREATE TABLE " + DBConstans.TABLE_NAME_DYNAMIAC_MENU
					+ " (MENU_ID TEXT, MENU_NAME TEXT, MENU_IMG TEXT, MENU_URL TEXT,"
					+ " MENU_DATATIME TEXT, MENU_PAR_ID TEXT, INNER_ORD TEXT,"
					+ " IS_FAV_DEFAULT TEXT, IS_NEED_LOGIN TEXT, IS_NATIVE TEXT, MENU_FLAG TEXT)");
			// 个人常用功能
			db.execSQL("CREATE TABLE " + DBConstans.TABLE_NAME_CUSTOM_FAVOR_MENU
					+ " (MENU_ID TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// only version 1 exists so far: a later version starts from empty tables
			db.execSQL("DROP TABLE IF EXISTS " + DBConstans.TABLE_NAME_WEB_CACHE);
			db.execSQL("DROP TABLE IF EXISTS " + DBConstans.TABLE_NAME_DYNAMIAC_MENU);
			db.execSQL("DROP TABLE IF EXISTS " + DBConstans.TABLE_NAME_CUSTOM_FAVOR_MENU);
			// Recreates the three tables empty, as on a first install.
			onCreate(db);
		}
	}
}
