/*
 * Central greenDAO master for schema version 1. It registers the nine DAO classes so their configs
 * land in daoConfigMap, creates every table when the database is first built, and hands out
 * DaoSession objects made from that shared map. OpenHelper creates the tables in onCreate, while
 * DevOpenHelper passes version changes on to DatabaseManager. A new DAO has to be added both in
 * createAllTables and in the constructor; otherwise sessions lack its config or the table is
 * missing.
 */
package com.brinevik.cmdm.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brinevik.cmdm.db.manager.DatabaseManager;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to SQLiteOpenHelper; raising it makes SQLiteOpenHelper
     * call onUpgrade on databases created with a lower value.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails if the table already exists, which is
        // why onCreate, run only on a freshly created database, passes false.
        OpusDao.createTable(db, ifNotExists);
        ItemDao.createTable(db, ifNotExists);
        HistoryDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        AppSearchHistoryDao.createTable(db,ifNotExists);
        OrderDao.createTable(db,ifNotExists);
        CacheDao.createTable(db,ifNotExists);
        RecmdDao.createTable(db,ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(OpusDao.class);
        registerDaoClass(ItemDao.class);
        registerDaoClass(HistoryDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(AppSearchHistoryDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(CacheDao.class);
        registerDaoClass(RecmdDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope, so within one session reading the
        // same key gives back the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Open helper that hands schema upgrades over to {@link DatabaseManager}. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DatabaseManager.getInstance().onUpgrade(db, oldVersion, newVersion);
        }
    }
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
}
