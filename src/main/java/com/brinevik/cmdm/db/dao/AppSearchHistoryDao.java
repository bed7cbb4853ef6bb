/*
 * Maps search history entries between AppSearchHistory objects and the APP_SEARCH_HISTORY table,
 * whose rows hold an auto-numbered id, an optional search time and a required keyword. Writes pass
 * through bindValues into bindEntity, which fills statement parameters 1 to 3. Reads pass through
 * readEntity into createEntity for a new object, or into fillEntity for an existing one; both take
 * cursor columns offset to offset + 2. The key methods tie the record's id to _id, and
 * updateKeyAfterInsert copies the generated row id back into the entity after an insert.
 */
package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.AppSearchHistory;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Stores AppSearchHistory entities in APP_SEARCH_HISTORY. Each Property ordinal is the column's
 * position in createTable and its cursor offset, so these three must change together.
 */
public class AppSearchHistoryDao extends AbstractBaseDao<AppSearchHistory, Long> {

    public static final String TABLENAME = "APP_SEARCH_HISTORY";

    /**
     * Properties of entity AppSearchHistory.<br/>
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property searchTime = new Property(1, Long.class, "searchTime", false, "SEARCH_TIME");
        public final static Property keyWord = new Property(2, String.class, "keyWord", false, "KEY_WORD");
    }

    public AppSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite rejects the CREATE when the table already exists. With
        // true, a repeat call does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEARCH_TIME\" INTEGER," + // 1: searchTime
                "\"KEY_WORD\" TEXT NOT NULL );"; // 2: keyWord
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, AppSearchHistory value) {
        bindEntity(statement, value);
    }

    @Override
    public Long getKey(AppSearchHistory entity) {
        return getId(entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(AppSearchHistory history, long rowId) {
        return setIdAfterInsert(history, rowId);
    }

    @Override
    public AppSearchHistory readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, AppSearchHistory history, int offset) {
        fillEntity(cursor, history, offset);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    protected void bindEntity(SQLiteStatement statement, AppSearchHistory entity) {
        // Parameters left unbound are NULL. Clearing first means a null id or search time is
        // written as NULL, not as a value the previous entity left in this reused statement.
        statement.clearBindings();

        Long id = entity.getId();
        // When the id is null, _id is left NULL, and SQLite assigns the next AUTOINCREMENT value
        // on insert. setIdAfterInsert later copies that value into the entity.
        if (id != null) {
            statement.bindLong(1, id);
        }

        Long timestamp = entity.getSearchTime();
        if (timestamp != null) {
            statement.bindLong(2, timestamp);
        }

        // KEY_WORD is NOT NULL and bindString rejects null, so getKeyWord must return a value
        // before insert or update.
        statement.bindString(3, entity.getKeyWord());
    }

    public Long readId(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row, which is 0 for a plain
        // select of this table. With offset 3, the id is read from column 3 and the keyword from
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public AppSearchHistory createEntity(Cursor cursor, int offset) {
        // KEY_WORD is read with no isNull check because the schema declares it NOT NULL.
        AppSearchHistory entity = new AppSearchHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // searchTime
                cursor.getString(offset + 2) // keyWord
        );
        return entity;
    }

    public void fillEntity(Cursor cursor, AppSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKeyWord(cursor.getString(offset + 2));
    }

    protected Long setIdAfterInsert(AppSearchHistory entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which makes it the SQLite rowid itself, so rowId is
        // exactly the new _id.
        entity.setId(rowId);
        return rowId;
    }

    public Long getId(AppSearchHistory entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }
}
