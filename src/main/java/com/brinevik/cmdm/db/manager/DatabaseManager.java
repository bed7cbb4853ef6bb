/*
 * Keeps one process-wide DatabaseManager that opens the database once and shares its DaoSession.
 * init builds the helper, the writable database, the DaoMaster and then the session, in that
 * order. Until init has run, getDaoSession and getReadableDatabase return null. onUpgrade is a
 * separate path that drops the listed tables and creates them again, so every row stored in them
 * is lost.
 */
package com.brinevik.cmdm.db.manager;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.brinevik.cmdm.db.dao.AppSearchHistoryDao;
import com.brinevik.cmdm.db.dao.CacheDao;
import com.brinevik.cmdm.db.dao.DaoMaster;
import com.brinevik.cmdm.db.dao.DaoSession;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.db.dao.OrderDao;
import com.brinevik.cmdm.db.dao.RecmdDao;
import com.brinevik.cmdm.db.dao.SearchHistoryDao;
import com.brinevik.core.log.PrintLog;

/**
 * 本地数据库管理：打开数据库并持有 DaoSession。
 * init 在启动后异步执行，之前 getDaoSession() 返回 null（调用方须自行判断）。
 */
public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    /** 数据库文件名 */
    public static final String DATABASE_NAME = "cmdm.db";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile DatabaseManager instance;

    private DaoMaster.DevOpenHelper openHelper;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    /**
     * Volatile because getDaoSession reads it without the lock; the write made in init becomes
     * visible to other threads.
     */
    private volatile DaoSession daoSession;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        // The unlocked null test avoids synchronizing once the instance exists; the second test
        // inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打开数据库（不存在时由 DaoMaster.OpenHelper 建表），建立 DaoSession。重复调用只初始化一次。
     */
    public synchronized void init(Application application) {
        // Turns a repeated call into a no-op; the method is synchronized, so two concurrent calls
        // cannot both pass this test.
        if (daoSession != null) {
            return;
        }
        openHelper = new DaoMaster.DevOpenHelper(application, DATABASE_NAME, null);
        // Opens the file, creating it if it does not exist; an SQLiteException thrown here leaves
        // daoSession null.
        database = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        // Assigned last, so a non-null session means the database and daoMaster were already set.
        daoSession = daoMaster.newSession();
        PrintLog.i(TAG, "database opened: " + DATABASE_NAME);
    }

    /**
     * @return 会话；init 之前为 null
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * @return 已打开的数据库（供原始 SQL 查询）；init 之前为 null
     */
    public SQLiteDatabase getReadableDatabase() {
        return database;
    }

    /**
     * 数据库版本升级：表结构以当前版本为准，删除旧表后重建（本地数据只是缓存与记录）。
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PrintLog.i(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
        // Covers the tables of all nine DAOs; a table left out of this list would survive the
        // upgrade with its old schema.
        String[] tables = {OpusDao.TABLENAME, ItemDao.TABLENAME, HistoryDao.TABLENAME, DownloadDao.TABLENAME,
                SearchHistoryDao.TABLENAME, AppSearchHistoryDao.TABLENAME, OrderDao.TABLENAME,
                CacheDao.TABLENAME, RecmdDao.TABLENAME};
        for (String table : tables) {
            // IF EXISTS keeps a missing table from failing the upgrade; the name is quoted as an
            // SQL identifier.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
        // Runs after all the drops, so the new tables start empty.
        DaoMaster.createAllTables(db, true);
    }
}
