/*
 * Maps SearchHistory objects to and from rows of three columns (row id, search time, key word)
 * through greenDAO's binding and cursor hooks. Each overridden hook only forwards to a helper
 * further down, which holds the real column handling. Column order is fixed and shared by the
 * Properties ordinals, the CREATE TABLE statement, the bind positions and the cursor offsets.
 */
package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.SearchHistory;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Stores SearchHistory objects in the SEARCH_HISTORY table: id is the row id, searchTime is
 * written as SEARCH_TIME and keyWord as KEY_WORD.
 */
public class SearchHistoryDao extends AbstractBaseDao<SearchHistory, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of the search history entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match cursor offsets offset+0 to offset+2 and bind positions 1 to 3, and
         * _id is marked as the primary key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property searchTimeProperty = new Property(1, Long.class, "searchTime", false, "SEARCH_TIME");
        public final static Property keyWordProperty = new Property(2, String.class, "keyWord", false, "KEY_WORD");
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config,daoSession);
    }


    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "SEARCH_HISTORY", so
        // calling it on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SEARCH_TIME\" INTEGER," +
                "\"KEY_WORD\" TEXT NOT NULL );");
    }


    @Override
    protected void bindValues(SQLiteStatement statement, SearchHistory entity) {
        bindEntity(statement,entity);
    }

    @Override
    public Long getKey(SearchHistory entity) {
        return getEntityId(entity);
    }

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        return readSearchHistory(cursor,offset);
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        readEntityFields(cursor,entity,offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readIdColumn(cursor,offset);
    }

    @Override
    protected Long updateKeyAfterInsert(SearchHistory entity, long l) {
        return applyInsertedId(entity,l);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    protected void bindEntity(SQLiteStatement stmt, SearchHistory entity) {
        // Clearing first matters because the statement is reused: a null id or searchTime is
        // skipped below, and without the clear the value from the previous entity would stay
        // bound.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the column NULL, so AUTOINCREMENT picks the key; for example, if the
        // highest id ever used is 4, the row gets 5, and applyInsertedId writes 5 back into the
        // entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindLong(2, searchTime);
        }
        // KEY_WORD is NOT NULL and bindString rejects null, so a SearchHistory without a key word cannot
        // be stored.
        stmt.bindString(3, entity.getKeyWord());
    }

    public SearchHistory readSearchHistory(Cursor cursor, int offset) {
        // offset lets the row start at any column; with offset 3, id, searchTime and keyWord are
        // read from columns 3, 4 and 5.
        SearchHistory entity = new SearchHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // searchTime
                cursor.getString(offset + 2) // keyWord
        );
        return  entity;
    }

    public Long readIdColumn(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public void readEntityFields(Cursor cursor, SearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKeyWord(cursor.getString(offset + 2));
     }

    protected Long applyInsertedId(SearchHistory entity, long id) {
        entity.setId(id);
        return id;
    }

    public Long getEntityId(SearchHistory entity) {
        return entity != null ? entity.getId() : null;
    }

}
