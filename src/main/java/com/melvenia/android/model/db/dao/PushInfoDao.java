/*
 * Records which push topics were received on which day, in a small SQLite table, so the same topic
 * is only shown once per day. Callers check with findTopicId, record with insert, and trim old
 * days with deleteBefore. All of them share one lazily created helper.
 */
package com.melvenia.android.model.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenia.android.model.bean.table.PushTopic;
import com.melvenia.app.CmdmApplication;

/**
 * 已收到的推送主题（按天记录，用于同一天同一主题只提示一次）
 */
public class PushInfoDao {

    private static final String DB_NAME = "cmdm_push.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "push_topic";

    private static PushDatabase database;

    /**
     * Synchronized so that concurrent callers create only one helper.
     */
    private static synchronized PushDatabase database() {
        if (database == null) {
            database = new PushDatabase(CmdmApplication.getAppcationContext());
        }
        return database;
    }

    /**
     * 某天收到的某主题的id，没有时为null
     */
    public String findTopicId(String topicId, String createTime) {
        Cursor cursor = database().getReadableDatabase().query(TABLE, new String[] {"topic_id"},
                "topic_id = ? AND create_time = ?", new String[] {topicId, createTime}, null, null, null);
        try {
            // Only the first match is read. Inserting the same topic and day twice adds a second
            // row, but this lookup still finds it.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 记录收到的主题
     */
    public long insert(PushTopic topic) {
        ContentValues values = new ContentValues();
        values.put("topic_id", topic.getTopicId());
        values.put("create_time", topic.getCreateTime());
        return database().getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 删除某天（yyyy-MM-dd）以前的记录
     */
    public int deleteBefore(String date) {
        // create_time is TEXT, so this is a string comparison. It follows calendar order only when
        // both sides use zero-padded yyyy-MM-dd.
        return database().getWritableDatabase().delete(TABLE, "create_time < ?", new String[] {date});
    }

    private static class PushDatabase extends SQLiteOpenHelper {

        PushDatabase(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (autoid INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " topic_id TEXT, create_time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and starts again empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
