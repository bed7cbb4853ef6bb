package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.CacheEntry;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Stores CacheEntry entities in CACHE. Rows are keyed by a caller-chosen text CACHE_ID, not a
 * generated row id. Bind index n + 1 and cursor offset + n both refer to Properties ordinal n.
 */
public class CacheDao extends AbstractBaseDao<CacheEntry, String> {

    public static final String TABLENAME = "CACHE";

    /**
     * Properties of entity CacheEntry.<br/>
     */
    public static class Properties {
        public final static Property cacheId = new Property(0, String.class, "cache_id", true, "CACHE_ID");
        public final static Property data = new Property(1, String.class, "data", false, "DATA");
        public final static Property createTime = new Property(2, Long.class, "create_time", false, "CREATE_TIME");
    }

    public CacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"CACHE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cacheId
                "\"DATA\" TEXT," + // 1: data
                "\"CREATE_TIME\" INTEGER);"; // 2: createTime
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, CacheEntry value) {
        bindEntity(statement, value);
    }

    @Override
    public String getKey(CacheEntry entity) {
        return getCacheId(entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return readCacheId(cursor, offset);
    }

    @Override
    protected String updateKeyAfterInsert(CacheEntry entity, long rowId) {
        return setCacheIdAfterInsert(entity, rowId);
    }

    @Override
    public CacheEntry readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, CacheEntry entity, int offset) {
        fillEntity(cursor, entity, offset);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    protected void bindEntity(SQLiteStatement statement, CacheEntry entity) {
        // Clearing first means a null data or create time is written as NULL, not a stale value
        // from the row bound before.
        statement.clearBindings();

        // The cache id becomes CACHE_ID. If it is null the column stays NULL, and the insert fails
        // the NOT NULL primary key constraint.
        String id = entity.getCacheId();
        if (id != null) {
            statement.bindString(1, id);
        }

        String data = entity.getData();
        if (data != null) {
            statement.bindString(2, data);
        }

        Long timestamp = entity.getCreateTime();
        if (timestamp != null) {
            statement.bindLong(3, timestamp);
        }
    }

    public String readCacheId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public CacheEntry createEntity(Cursor cursor, int offset) {
        CacheEntry entity = new CacheEntry(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cache_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // create_time
        );
        return entity;
    }

    public void fillEntity(Cursor cursor, CacheEntry entity, int offset) {
        entity.setCacheId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /**
     * The row id is ignored. The key is the cache id the entity already carries, so it is returned
     * unchanged and the entity is not modified.
     */
    protected String setCacheIdAfterInsert(CacheEntry entity, long rowId) {

        return entity.getCacheId();
    }

    public String getCacheId(CacheEntry entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getCacheId() : null;
    }
}
