/*
 * Keeps a single SQLite database with two tables: command_info, a queue of commands waiting to be
 * synced, and sync_data, strings stored from sync. Callers share one helper obtained through
 * getInstance. They insert commands with status 0, read them back oldest first by autoid, and then
 * delete or update each one by that autoid. Sync data is appended with a timestamp and read back
 * as plain strings in insertion order.
 */
package com.melvenia.android.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenia.android.model.bean.table.CommandInfoTableDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 待同步指令和同步下来的数据的本地库
 */
public class CommandDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "cmdm_sync.db";
    /**
     * Raising this version makes onUpgrade drop both tables and recreate them empty, so every
     * queued command and every sync row is lost.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_COMMAND = "command_info";
    static final String TABLE_SYNC_DATA = "sync_data";

    /**
     * Shared by all callers and guarded by the synchronized getInstance, so only one helper opens
     * this file.
     */
    private static CommandDatabase instance;

    public static synchronized CommandDatabase getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context instead of the caller's context stops this static
            // instance from holding on to an Activity passed in.
            instance = new CommandDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private CommandDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, autoids only grow and are not reused after a delete, so ordering by
        // autoid ASC gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE_COMMAND + " (autoid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " action INTEGER, params TEXT, request_type INTEGER, status INTEGER DEFAULT 0, create_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SYNC_DATA + " (autoid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " param TEXT, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMAND);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYNC_DATA);
        onCreate(db);
    }

    /**
     * 存一条指令，返回它的autoid
     */
    public long insertCommand(int action, int requestType, String params) {
        ContentValues values = new ContentValues();
        values.put("action", action);
        values.put("request_type", requestType);
        // A null params is stored as an empty string, so rows written here never read back a null
        // params.
        values.put("params", params == null ? "" : params);
        values.put("status", 0);
        values.put("create_time", System.currentTimeMillis());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(TABLE_COMMAND, null, values);
    }

    /**
     * 按存入顺序取指令，limit小于等于0时取全部
     */
    public List<CommandInfoTableDto> queryCommands(int limit) {
        List<CommandInfoTableDto> list = new ArrayList<CommandInfoTableDto>();
        // Example: limit 20 passes "20" as the LIMIT clause and yields the 20 oldest commands,
        // while limit 0 or -5 passes null and yields every row.
        Cursor cursor = getReadableDatabase().query(TABLE_COMMAND,
                new String[]{"autoid", "action", "params", "request_type", "status", "create_time"},
                null, null, null, null, "autoid ASC", limit > 0 ? String.valueOf(limit) : null);
        try {
            while (cursor.moveToNext()) {
                CommandInfoTableDto dto = new CommandInfoTableDto();
                // The indexes follow the order of the projection above, from autoid at 0 to
                // create_time at 5.
                dto.setAutoid(cursor.getInt(0));
                dto.setAction(cursor.getInt(1));
                dto.setParams(cursor.getString(2));
                dto.setRequestType(cursor.getInt(3));
                dto.setStatus(cursor.getInt(4));
                dto.setCreateTime(cursor.getLong(5));
                list.add(dto);
            }
        } finally {
            // Closed in finally so the cursor is released even if a getter throws.
            cursor.close();
        }
        return list;
    }

    public void deleteCommand(int autoid) {
        // An autoid that has no row changes nothing and raises no error; updateCommandStatus
        // behaves the same way.
        getWritableDatabase().delete(TABLE_COMMAND, "autoid = ?", new String[]{String.valueOf(autoid)});
    }

    public void updateCommandStatus(int autoid, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        getWritableDatabase().update(TABLE_COMMAND, values, "autoid = ?", new String[]{String.valueOf(autoid)});
    }

    public void insertSyncData(String param) {
        ContentValues values = new ContentValues();
        values.put("param", param);
        values.put("create_time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE_SYNC_DATA, null, values);
    }

    public List<String> querySyncData() {
        List<String> list = new ArrayList<String>();
        // Ordered by autoid so the strings come back in the order insertSyncData stored them.
        Cursor cursor = getReadableDatabase().query(TABLE_SYNC_DATA, new String[]{"param"},
                null, null, null, null, "autoid ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
