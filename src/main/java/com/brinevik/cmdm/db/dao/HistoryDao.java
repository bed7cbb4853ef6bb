/*
 * Keeps ReadRecord objects in the HISTORY table: an auto-numbered id, a channel id, five required
 * text fields including the opus name, an optional process value and an optional add date.
 * bindEntity fills statement parameters 1 to 9 for writes. createEntity and fillEntity read cursor
 * columns offset to offset + 8. The overridden key methods tie the _id column to the record's id,
 * and updateKeyAfterInsert copies an insert's row id into the record. The add date goes into the
 * table as milliseconds and comes back as a new Date.
 */
package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.ReadRecord;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Stores ReadRecord entities in HISTORY. Bind index n + 1 and cursor offset + n both refer to
 * Properties ordinal n.
 */
public class HistoryDao extends AbstractBaseDao<ReadRecord, Long> {
    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity ReadRecord.<br/>
     */
    public static class Properties implements PropertyAliases {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared int to match the NOT NULL CHANNEL_ID column. It is read with getInt and no null
         * check.
         */
        public static final Property channelId = new Property(1, int.class, "channel_id", false, "CHANNEL_ID");
        public static final Property opusId = new Property(2, String.class, "opus_id", false, "OPUS_ID");
        public static final Property opusName = new Property(3, String.class, "opus_name", false, "OPUS_NAME");
        public static final Property hwOpusId = new Property(4, String.class, "hw_opus_id", false, "HW_OPUS_ID");
        public static final Property itemId = new Property(5, String.class, "item_id", false, "ITEM_ID");
        public static final Property hwItemId = new Property(6, String.class, "hw_item_id", false, "HW_ITEM_ID");
        public static final Property process = new Property(7, Integer.class, "process", false, "PROCESS");
        public static final Property addDate = new Property(8, Date.class, "add_date", false, "ADD_DATE");
    }

    /**
     * The same columns under the capitalised names that module code uses. An interface, so that
     * greenDAO does not see them as further columns (it reads the fields declared in Properties).
     */
    public interface PropertyAliases {
        Property ChannelId = Properties.channelId;
        Property OpusId = Properties.opusId;
        Property OpusName = Properties.opusName;
        Property HwOpusId = Properties.hwOpusId;
        Property ItemId = Properties.itemId;
        Property HwItemId = Properties.hwItemId;
        Property Process = Properties.process;
        Property AddDate = Properties.addDate;
        /**
         * LastReadTime and AddDate are both the addDate Property, so a query or sort on either
         * name uses ADD_DATE.
         */
        Property LastReadTime = Properties.addDate;
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite fails if HISTORY already exists. With true, a repeat call
        // does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 1: channelId
                "\"OPUS_ID\" TEXT NOT NULL ," + // 2: opusId
                "\"OPUS_NAME\" TEXT NOT NULL ," + // 3: opusName
                "\"HW_OPUS_ID\" TEXT NOT NULL ," + // 4: hwOpusId
                "\"ITEM_ID\" TEXT NOT NULL ," + // 5: itemId
                "\"HW_ITEM_ID\" TEXT NOT NULL ," + // 6: hwItemId
                "\"PROCESS\" INTEGER," + // 7: process
                "\"ADD_DATE\" INTEGER);"; // 8: addDate
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, ReadRecord value) {
        bindEntity(statement, value);
    }

    @Override
    public Long getKey(ReadRecord entity) {
        return getId(entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(ReadRecord history, long rowId) {
        return setIdAfterInsert(history, rowId);
    }

    @Override
    public ReadRecord readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, ReadRecord history, int offset) {
        fillEntity(cursor, history, offset);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    protected void bindEntity(SQLiteStatement statement, ReadRecord entity) {
        // Clearing turns every parameter skipped below into NULL, so a reused statement carries
        // nothing over from the previous record.
        statement.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, and SQLite then assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            statement.bindLong(1, id);
        }
        // Parameters 2 to 7 are bound without checks. bindString throws on null, so opus id, opus
        // name, hw opus id, item id and hw item id must all be set before insert or update.
        statement.bindLong(2, entity.getChannelId());
        statement.bindString(3, entity.getOpusId());
        statement.bindString(4, entity.getOpusName());
        statement.bindString(5, entity.getHwOpusId());
        statement.bindString(6, entity.getItemId());
        statement.bindString(7, entity.getHwItemId());

        // process is an Integer widened to long. When it is null, PROCESS stays NULL.
        Integer process = entity.getProcess();
        if (process != null) {
            statement.bindLong(8, process);
        }

        // The add date is written as Date.getTime milliseconds. A Date 2000 ms after the epoch is
        // stored as 2000.
        Date addDate = entity.getAddDate();
        if (addDate != null) {
            statement.bindLong(9, addDate.getTime());
        }
    }

    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public ReadRecord createEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. With offset 0, opus_name comes from column 3, which
        // was bound at index 4. The NOT NULL columns 1 to 6 skip the isNull check.
        ReadRecord entity = new ReadRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // channel_id
                cursor.getString(offset + 2), // opus_id
                cursor.getString(offset + 3), // opus_name
                cursor.getString(offset + 4), // hw_opus_id
                cursor.getString(offset + 5), // item_id
                cursor.getString(offset + 6), // hw_item_id
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        return entity;
    }

    @SuppressWarnings("ConstantConditions")
    public void fillEntity(Cursor cursor, ReadRecord entity, int offset) {
        // Every field is overwritten, optional ones included, so NULL in PROCESS or ADD_DATE
        // clears the record's old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setChannelId(cursor.getInt(offset + 1)); // channelId
        entity.setOpusId(cursor.getString(offset + 2)); // opusId
        entity.setOpusName(cursor.getString(offset + 3)); // opusName

        entity.setHwOpusId(cursor.getString(offset + 4));
        entity.setItemId(cursor.getString(offset + 5));
        entity.setHwItemId(cursor.getString(offset + 6));
        entity.setProcess(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAddDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
    }

    protected Long setIdAfterInsert(ReadRecord entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so the SQLite rowid itself. The insert's row id is
        // therefore the new _id, and it is stored back into the record.
        entity.setId(rowId);
        return rowId;
    }

    public Long getId(ReadRecord entity) {
        // A null record gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }
}
