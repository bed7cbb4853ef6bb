/*
 * Stores the user's favourite columns in a local SQLite table. Reads, inserts, deletes and index
 * updates all go through one shared, synchronized helper. queryAll sorts rows into FavoriteItem's
 * natural order and renumbers their positions from 0 in memory only. updateIndexes is what writes
 * positions back. insert relies on queryAll to place new items at the end.
 */
package com.melvenia.android.model.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenia.android.model.bean.favorite.FavoriteColumns;
import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.app.CmdmApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的收藏的栏目（FavoriteItem）的本地表：列名见FavoriteColumns
 */
public class FavoriteDao {

    private static final String DB_NAME = "cmdm_favorite.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "favorite";

    /**
     * This helper is shared by every FavoriteDao instance and is only replaced inside the
     * synchronized database() method.
     */
    private static FavoriteDatabase database;

    private static synchronized FavoriteDatabase database() {
        Context context = CmdmApplication.getAppcationContext();
        // 应用换了（重新启动）时库也重新打开
        if (database == null || database.context != context) {
            if (database != null) {
                database.close();
            }
            database = new FavoriteDatabase(context);
        }
        return database;
    }

    /**
     * 全部收藏的栏目：有位置的按位置，没有位置的按收藏时间排在后面；位置依次重排为0、1、2...
     */
    public List<FavoriteItem> queryAll() {
        List<FavoriteItem> items = new ArrayList<FavoriteItem>();
        // No WHERE clause and no ORDER BY: every row is read, and the ordering comes from the sort
        // below.
        Cursor cursor = database().getReadableDatabase().query(TABLE, new String[] {FavoriteColumns._ID,
                FavoriteColumns.INDEX, FavoriteColumns.TITLE, FavoriteColumns.FIXED, FavoriteColumns.CHANNELID,
                FavoriteColumns.THEMEID, FavoriteColumns.THEMEIMAGE, FavoriteColumns.CREATE_TIME,
                FavoriteColumns.LAYOUT_STYLE}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                FavoriteItem item = new FavoriteItem();
                item.id = cursor.getInt(0);
                item.index = cursor.getInt(1);
                item.title = cursor.getString(2);
                // The FIXED column stores 1 for true; any other value reads as false.
                item.fixed = cursor.getInt(3) == 1;
                item.channelId = cursor.getString(4);
                item.themeId = cursor.getString(5);
                item.themeImage = cursor.getString(6);
                item.createTime = cursor.getLong(7);
                item.layoutStyle = cursor.getInt(8);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        // The sort uses FavoriteItem's compareTo, which the method comment says puts items with a
        // position first by position, then the rest by creation time.
        Collections.sort(items);
        // Renumbering makes the positions contiguous. For example, stored positions 2, 5 and -1
        // become 0, 1 and 2. This is not saved until updateIndexes is called.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).index = i;
        }
        return items;
    }

    /**
     * 收藏一个栏目（同一频道同一栏目只收藏一次），排在最后；返回它的id
     */
    public long insert(FavoriteItem item) {
        SQLiteDatabase db = database().getWritableDatabase();
        // ifnull makes a stored null and an empty string count as the same channel or column,
        // matching how the arguments below turn null into "".
        Cursor cursor = db.query(TABLE, new String[] {FavoriteColumns._ID},
                "ifnull(" + FavoriteColumns.CHANNELID + ", '') = ? AND ifnull(" + FavoriteColumns.THEMEID + ", '') = ?",
                new String[] {item.channelId == null ? "" : item.channelId, item.themeId == null ? "" : item.themeId},
                null, null, null);
        try {
            // If the channel and column are already saved, the existing id is returned and nothing
            // is written. The item's own fields are left as they were, apart from id.
            if (cursor.moveToFirst()) {
                item.id = cursor.getInt(0);
                return item.id;
            }
        } finally {
            cursor.close();
        }
        // A createTime of 0 means unset, so it is stamped with the current time before saving.
        if (item.createTime == 0) {
            item.createTime = System.currentTimeMillis();
        }
        if (item.index == FavoriteItem.INVAILD_INDEX) {
            // With three favourites already stored, the new item gets index 3, which is the end of
            // the list.
            item.index = queryAll().size();
        }
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        long id = db.insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so item.id becomes -1 in that case. The
        // long row id is also narrowed to int here.
        item.id = (int) id;
        return id;
    }

    /**
     * 取消收藏
     */
    public int delete(FavoriteItem item) {
        // Deletion matches by id only, so the item must carry the id assigned by insert or
        // queryAll.
        return database().getWritableDatabase().delete(TABLE, FavoriteColumns._ID + " = ?",
                new String[] {String.valueOf(item.id)});
    }

    /**
     * 保存各项的位置
     */
    public void updateIndexes(List<FavoriteItem> items) {
        SQLiteDatabase db = database().getWritableDatabase();
        // Running all updates in one transaction means a reorder is saved as a whole or not at
        // all.
        db.beginTransaction();
        try {
            for (FavoriteItem item : items) {
                ContentValues values = new ContentValues();
                values.put(FavoriteColumns.INDEX, item.index);
                db.update(TABLE, values, FavoriteColumns._ID + " = ?", new String[] {String.valueOf(item.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static class FavoriteDatabase extends SQLiteOpenHelper {

        /**
         * The context is kept so database() can tell whether this helper belongs to the current
         * application context.
         */
        final Context context;

        FavoriteDatabase(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + FavoriteColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + FavoriteColumns.INDEX + " INTEGER, " + FavoriteColumns.TITLE + " TEXT, "
                    + FavoriteColumns.FIXED + " INTEGER, " + FavoriteColumns.CHANNELID + " TEXT, "
                    + FavoriteColumns.THEMEID + " TEXT, " + FavoriteColumns.THEMEIMAGE + " TEXT, "
                    + FavoriteColumns.CREATE_TIME + " INTEGER, " + FavoriteColumns.LAYOUT_STYLE + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it empty, so saved favourites are
            // lost on upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
