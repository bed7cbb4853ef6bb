/*
 * Maps Opus objects to rows of the OPUS SQLite table and back through greenDAO. createTable and
 * dropTable manage the schema, bindValues writes one entity into a compiled statement, and readKey
 * plus the two readEntity overloads rebuild values from a cursor row. Both directions depend on
 * one fixed column order, the ordinals in Properties, so a new column must be added to Properties,
 * the CREATE TABLE text, bindValues and readEntity together. After an insert the generated row id
 * is copied back into the entity so that getKey can return it.
 */
package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.Opus;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Stores Opus entities (opened or downloaded works) in OPUS. Bind index n + 1 and cursor
 * offset + n both refer to Properties ordinal n. CHANNEL_ID holds the opus type, so OpusType is
 * the same column.
 */
public class OpusDao extends AbstractBaseDao<Opus, Long> {
    public static final String TABLENAME = "OPUS";

    /**
     * Properties of entity Opus. greenDAO reads the columns from the fields declared here,
     * so the capitalised names that callers also use live in {@link PropertyAliases}.
     */
    public static class Properties implements PropertyAliases {
        /**
         * The fourth argument true marks the primary key, stored in the column _id rather than ID,
         * as the CREATE TABLE text also spells it.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as int, so a NULL in this column reads back as 0, never as null.
         */
        public static final Property channelId = new Property(1, int.class, "channel_id", false, "CHANNEL_ID");
        public static final Property opusId = new Property(2, String.class, "opus_id", false, "OPUS_ID");
        public static final Property hwOpusId = new Property(3, String.class, "hw_opus_id", false, "HW_OPUS_ID");
        public static final Property opusName = new Property(4, String.class, "opus_name", false, "OPUS_NAME");
        public static final Property opusUrl = new Property(5, String.class, "opus_url", false, "OPUS_URL");
        public static final Property opusTotal = new Property(6, int.class, "opus_total", false, "OPUS_TOTAL");
        /**
         * Held in an INTEGER column as 0 or 1; bindValues and readEntity do the conversion.
         */
        public static final Property isFinished = new Property(7, boolean.class, "is_finished", false, "IS_FINISHED");
        /**
         * Declared with Date.class but kept in an INTEGER column as a millisecond count.
         */
        public static final Property addDate = new Property(8, Date.class, "add_date", false, "ADD_DATE");
    }

    /**
     * The same columns under their capitalised names. An interface, so that greenDAO does not
     * see them as further columns and its initialisation does not depend on them.
     */
    public interface PropertyAliases {
        /**
         * Each alias is the identical Property instance as its lower-case twin, so a query built
         * on either name targets the same SQL column.
         */
        Property ChannelId = Properties.channelId;
        Property OpusType = Properties.channelId;
        Property OpusId = Properties.opusId;
        Property HwOpusId = Properties.hwOpusId;
        Property OpusName = Properties.opusName;
        Property AddDate = Properties.addDate;
    }

    public OpusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when OPUS already exists, so repeating
        // it is harmless; with false SQLite reports an error for an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out increasing row ids that are not reused after a row
        // is deleted; CHANNEL_ID and OPUS_ID are the only data columns declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CHANNEL_ID\" INTEGER NOT NULL," + // 1: channelId
                "\"OPUS_ID\" TEXT NOT NULL," + // 2: opusId
                "\"HW_OPUS_ID\" TEXT," + // 3: hwOpusId
                "\"OPUS_NAME\" TEXT," + // 4: opusName
                "\"OPUS_URL\" TEXT," + // 5: opusUrl
                "\"OPUS_TOTAL\" INTEGER," + // 6: opusTotal
                "\"IS_FINISHED\" INTEGER," + // 7: isFinished
                "\"ADD_DATE\" INTEGER);"); // 8: addDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    /**
     * Writes one entity into the statement; nullable fields are just left unbound, and the
     * clearBindings call first turns every unbound parameter into SQL NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement statement, Opus entity) {
        // The statement object can serve one entity after another, so without clearing, a null
        // field here would keep the previous entity's value instead of becoming NULL.
        statement.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then assigns the next row id to the
        // INTEGER PRIMARY KEY column on insert.
        if (id != null) {
            statement.bindLong(1, id);
        }
        statement.bindLong(2, entity.getChannelId());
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
        // Always bound, so an opus with no known total is stored as 0, not NULL.
        statement.bindLong(7, entity.getOpusTotal());
        // The boolean becomes 1 or 0, e.g. true binds 1L.
        statement.bindLong(8, entity.getIsFinished() ? 1L : 0L);
        Date addDate = entity.getAddDate();
        if (addDate != null) {
            // Stored as milliseconds since the epoch, e.g. a Date built from 1500 ms binds 1500.
            statement.bindLong(9, addDate.getTime());
        }
    }

    /**
     * Reads only the key column at offset, so the key is available without building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Allocates a fresh Opus and delegates to the three-argument overload so both paths share one
     * column mapping.
     */
    @Override
    public Opus readEntity(Cursor cursor, int offset) {
        Opus entity = new Opus();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Overwrites every field of the given entity from the row, starting at column offset so that
     * these columns may follow other columns in the same cursor row.
     */
    @Override
    public void readEntity(Cursor cursor, Opus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NULL maps to 0 here and for OPUS_TOTAL, so a stored NULL and a stored 0 read back the
        // same.
        entity.setChannelId(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
        entity.setOpusId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHwOpusId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOpusName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpusUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOpusTotal(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        // NULL and 0 both read as false; any nonzero value reads as true.
        entity.setIsFinished(!cursor.isNull(offset + 7) && cursor.getShort(offset + 7) != 0);
        // Reverses bindValues: a stored 1500 becomes new Date(1500).
        entity.setAddDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
    }

    /**
     * Copies the row id SQLite returned into the entity, so getKey and later updates see the new
     * key.
     */
    @Override
    protected Long updateKeyAfterInsert(Opus entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(Opus entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Reports that Opus objects may be changed after creation, as updateKeyAfterInsert does when
     * it sets the id.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
