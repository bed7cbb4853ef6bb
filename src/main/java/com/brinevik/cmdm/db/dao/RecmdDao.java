/*
 * Maps Recommend objects to rows of the RECMD table and back through greenDAO. bindValues writes
 * an entity into a compiled statement, readKey and the readEntity overloads read a cursor row, and
 * updateKeyAfterInsert stores the generated id in the entity. Every one of these assumes the
 * column order fixed by the Properties ordinals, which the CREATE TABLE text repeats, so the four
 * must change together.
 */
package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.Recommend;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Stores Recommend entities (recommended works kept for offline use) in RECMD.
 */
public class RecmdDao extends AbstractBaseDao<Recommend, Long> {
    public static final String TABLENAME = "RECMD";

    /**
     * Properties of entity Recommend. greenDAO reads the columns from the fields declared here,
     * so the capitalised names that callers also use live in {@link PropertyAliases}.
     */
    public static class Properties implements PropertyAliases {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as int: bindValues always binds it and readEntity turns a NULL into 0.
         */
        public static final Property opusType = new Property(1, int.class, "opus_type", false, "OPUS_TYPE");
        public static final Property opusId = new Property(2, String.class, "opus_id", false, "OPUS_ID");
        public static final Property hwOpusId = new Property(3, String.class, "hw_opus_id", false, "HW_OPUS_ID");
        public static final Property opusName = new Property(4, String.class, "opus_name", false, "OPUS_NAME");
        public static final Property opusUrl = new Property(5, String.class, "opus_url", false, "OPUS_URL");
        /**
         * Also an int, so an unset image resource is written as 0 rather than NULL.
         */
        public static final Property imgResId = new Property(6, int.class, "img_res_id", false, "IMG_RES_ID");
        /**
         * Declared as Long rather than long, so a missing time stays null through both binding and
         * reading.
         */
        public static final Property time = new Property(7, Long.class, "time", false, "TIME");
    }

    /**
     * The same columns under their capitalised names. An interface, so that greenDAO does not
     * see them as further columns and its initialisation does not depend on them.
     */
    public interface PropertyAliases {
        Property OpusType = Properties.opusType;
        Property OpusId = Properties.opusId;
        Property HwOpusId = Properties.hwOpusId;
        Property Time = Properties.time;
    }

    public RecmdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns a second creation into a no-op instead of an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OPUS_TYPE is the only data column declared NOT NULL; OPUS_ID may be NULL in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"OPUS_TYPE\" INTEGER NOT NULL," + // 1: opusType
                "\"OPUS_ID\" TEXT," + // 2: opusId
                "\"HW_OPUS_ID\" TEXT," + // 3: hwOpusId
                "\"OPUS_NAME\" TEXT," + // 4: opusName
                "\"OPUS_URL\" TEXT," + // 5: opusUrl
                "\"IMG_RES_ID\" INTEGER," + // 6: imgResId
                "\"TIME\" INTEGER);"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table makes SQLite report an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    /**
     * Binds the entity's fields to parameters 1 to 8 in Properties order; null references are
     * skipped and end up as SQL NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement statement, Recommend entity) {
        // Clearing first makes sure a parameter skipped for a null field is NULL rather than a
        // value left from an earlier entity.
        statement.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the next row id on insert.
        if (id != null) {
            statement.bindLong(1, id);
        }
        // Primitive and always bound, which the NOT NULL constraint on OPUS_TYPE requires.
        statement.bindLong(2, entity.getOpusType());
        String opusId = entity.getOpusId();
        if (opusId != null) {
            statement.bindString(3, opusId);
        }
        String hwOpusId = entity.getHwOpusId();
        if (hwOpusId != null) {
            statement.bindString(4, hwOpusId);
        }
        String opusName = entity.getOpusName();
        if (opusName != null) {
            statement.bindString(5, opusName);
        }
        String opusUrl = entity.getOpusUrl();
        if (opusUrl != null) {
            statement.bindString(6, opusUrl);
        }
        // Always bound, so an unset image resource id is stored as 0.
        statement.bindLong(7, entity.getImgResId());
        Long time = entity.getTime();
        if (time != null) {
            // Stored unchanged as a long; a null time leaves parameter 8 NULL.
            statement.bindLong(8, time);
        }
    }

    /**
     * Reads only the _id column at offset, returning null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an empty Recommend and fills it through the three-argument overload so the mapping
     * lives in one place.
     */
    @Override
    public Recommend readEntity(Cursor cursor, int offset) {
        Recommend entity = new Recommend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills every field from the row, with this table's columns beginning at offset.
     */
    @Override
    public void readEntity(Cursor cursor, Recommend entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NULL becomes 0 for OPUS_TYPE and IMG_RES_ID, so NULL and 0 cannot be told apart after
        // reading.
        entity.setOpusType(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
        entity.setOpusId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHwOpusId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpusName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpusUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgResId(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        // Unlike the int columns, a NULL time reads back as null, keeping "no time" distinct from
        // 0.
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    /**
     * Writes the row id SQLite assigned back into the entity and returns it as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(Recommend entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity or for one whose id has not been set yet.
     */
    @Override
    public Long getKey(Recommend entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Tells the base class the entity may be changed, e.g. by updateKeyAfterInsert setting the id.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
