/*
 * Stores pending sync records in a table of its own and returns them in insertion order. addRecord
 * takes pipe-separated text and splits it into type, action code and model data; unreadable text
 * is kept whole under type -1. Each row starts with status -1 until updateRecordStatus sets it.
 * report builds the text from its parts. deleteRecord removes a row by id.
 */
package com.brinevik.logic.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinevik.model.dto.sync.SyncItem;
import com.brinevik.store.SyncStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 待同步记录（下载状态、播放记录等要上报服务端的数据）存放在 brinevik_sync.db 的 sync_record 表中。
 * 记录文本为 "type|actionCode|modelData"，格式不对的整条作为 type -1 的 modelData。
 */
public class DownloadStatusReporter extends SQLiteOpenHelper implements SyncStore {

	private static final String TABLE = "sync_record";

	public DownloadStatusReporter(Context context) {
		super(context, "brinevik_sync.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// status defaults to -1, so a new record has that status until updateRecordStatus changes
		// it.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
				+ " actionCode INTEGER, modelData TEXT, status INTEGER DEFAULT -1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops and recreates the table, so records still waiting are lost on
		// upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	@Override
	public synchronized void addRecord(String record) {
		// A null record is ignored and no row is written.
		if (record == null) {
			return;
		}
		ContentValues values = new ContentValues();
		// The limit of 3 keeps further pipes inside modelData: "2|15|a|b" gives type 2, action 15,
		// data "a|b".
		String[] parts = record.split("\\|", 3);
		try {
			if (parts.length != 3) {
				// Too few parts is thrown as a number error so it takes the same fallback as
				// non-numeric fields.
				throw new NumberFormatException(record);
			}
			values.put("type", Integer.parseInt(parts[0].trim()));
			values.put("actionCode", Integer.parseInt(parts[1].trim()));
			values.put("modelData", parts[2]);
		} catch (NumberFormatException e) {
			// The fallback stores the whole text: "abc|15|x" becomes type -1, action 0, modelData
			// "abc|15|x".
			values.put("type", -1);
			values.put("actionCode", 0);
			values.put("modelData", record);
		}
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** 记下一条要上报的记录：接口编号 actionCode（见 SyncActions）、发送方式 type、数据 modelData */
	public void report(int actionCode, int type, String modelData) {
		// Builds text in the order addRecord parses; a null modelData becomes empty, so "2|15|"
		// still splits into three parts with an empty third.
		addRecord(type + "|" + actionCode + "|" + (modelData == null ? "" : modelData));
	}

	@Override
	public synchronized void deleteRecord(int recordId) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(recordId) });
	}

	@Override
	public synchronized List<SyncItem> getRecords(int limit) {
		List<SyncItem> items = new ArrayList<SyncItem>();
		// Rows are ordered by the AUTOINCREMENT id, which follows insertion order, and capped at
		// limit rows.
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id",
				String.valueOf(limit));
		try {
			while (cursor.moveToNext()) {
				SyncItem item = new SyncItem();
				item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				item.setActionCode(cursor.getInt(cursor.getColumnIndexOrThrow("actionCode")));
				item.setModelData(cursor.getString(cursor.getColumnIndexOrThrow("modelData")));
				item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	@Override
	public synchronized void updateRecordStatus(int recordId, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		getWritableDatabase().update(TABLE, values, "id = ?", new String[] { String.valueOf(recordId) });
	}
}
