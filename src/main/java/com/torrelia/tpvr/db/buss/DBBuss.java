/*
 * Keeps the download history in one SQLite table, reached through a lazily created singleton that
 * holds a single writable database. Records are inserted with a state text chosen by the caller
 * and then updated by row id as that state changes. They are read back newest first as a raw
 * cursor, which the caller owns and must close or hand to an adapter.
 */
package com.torrelia.tpvr.db.buss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库业务类：应用下载记录
 */
public class DBBuss {

	private static DBBuss instance;

	private SQLiteDatabase db;

	private DBBuss(Context context) {
		// Uses the application context, so the singleton does not keep the first activity that
		// asked for it.
		db = new DBHelper(context.getApplicationContext()).getWritableDatabase();
	}

	public static synchronized DBBuss getInstance(Context context) {
		if (instance == null) {
			instance = new DBBuss(context);
		}
		return instance;
	}

	/**
	 * 保存一条下载记录
	 * 
	 * @return 记录的id
	 */
	public long saveDownload(String appId, String name, String version,
			String file, String state) {
		ContentValues values = new ContentValues();
		values.put("app_id", appId);
		values.put("name", name);
		values.put("version", version);
		values.put("file", file);
		values.put("state", state);
		// Returns the new _id, or -1 if the insert fails.
		return db.insert("download", null, values);
	}

	/** 更新下载状态 */
	public void updateState(long id, String state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		db.update("download", values, "_id = ?", new String[] { String.valueOf(id) });
	}

	/** 所有下载记录，最新的在前 */
	public Cursor getDownloads() {
		// A null column list returns every column, including _id, which cursor adapters require.
		return db.query("download", null, null, null, null, null, "_id DESC");
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, "appmarket.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " app_id TEXT, name TEXT, version TEXT, file TEXT, state TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
