/*
 * Keeps download records in the DOWNLOAD table: an auto-numbered id, a channel id, four required
 * text ids, and optional file size, progress, path, state and add date. Writes pass through
 * bindValues into bindEntity, which fills statement parameters 1 to 11. Reads pass through
 * readEntity into createEntity for a new object, or into fillEntity for an existing one; both take
 * cursor columns offset to offset + 10. The add date is stored as the millisecond count from
 * Date.getTime and rebuilt with new Date on read. After an insert, updateKeyAfterInsert writes the
 * row id back into the record.
 */
package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.DownloadRecord;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Stores DownloadRecord entities in DOWNLOAD. Bind
 * index n + 1 and cursor offset + n both refer to Properties ordinal n.
 */
public class DownloadDao extends AbstractBaseDao<DownloadRecord, Long> {
    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity DownloadRecord.<br/>
     */
    public static class Properties implements PropertyAliases {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed int rather than Integer to match the NOT NULL CHANNEL_ID column. It is read with
         * getInt and no null check.
         */
        public static final Property channelId = new Property(1, int.class, "channel_id", false, "CHANNEL_ID");
        public static final Property opusId = new Property(2, String.class, "opus_id", false, "OPUS_ID");
        public static final Property hwOpusId = new Property(3, String.class, "hw_opus_id", false, "HW_OPUS_ID");
        public static final Property itemId = new Property(4, String.class, "item_id", false, "ITEM_ID");
        public static final Property hwItemId = new Property(5, String.class, "hw_item_id", false, "HW_ITEM_ID");
        public static final Property fileSize = new Property(6, Long.class, "file_size", false, "FILE_SIZE");
        public static final Property progress = new Property(7, Integer.class, "progress", false, "PROGRESS");
        public static final Property path = new Property(8, String.class, "path", false, "PATH");
        public static final Property state = new Property(9, Integer.class, "state", false, "STATE");
        public static final Property addDate = new Property(10, Date.class, "add_date", false, "ADD_DATE");
    }

    /**
     * The same columns under the capitalised names that module code uses. An interface, so that
     * greenDAO does not see them as further columns (it reads the fields declared in Properties).
     */
    public interface PropertyAliases {
        /**
         * Each alias is the same Property object as its lower-case field, so a query built with
         * either name targets the same column. The id column has no alias.
         */
        Property ChannelId = Properties.channelId;
        Property OpusId = Properties.opusId;
        Property HwOpusId = Properties.hwOpusId;
        Property ItemId = Properties.itemId;
        Property HwItemId = Properties.hwItemId;
        Property FileSize = Properties.fileSize;
        Property Progress = Properties.progress;
        Property Path = Properties.path;
        Property State = Properties.state;
        Property AddDate = Properties.addDate;
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Column order here must match the Properties ordinals, because bind indexes and cursor
        // offsets both come from them. For example, PATH is ordinal 8, so it is the ninth column
        // and bind index 9.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 1: channelId
                "\"OPUS_ID\" TEXT NOT NULL ," + // 2: opusId
                "\"HW_OPUS_ID\" TEXT NOT NULL ," + // 3: hwOpusId
                "\"ITEM_ID\" TEXT NOT NULL ," + // 4: itemId
                "\"HW_ITEM_ID\" TEXT NOT NULL ," + // 5: hwItemId
                "\"FILE_SIZE\" INTEGER," + // 6: fileSize
                "\"PROGRESS\" INTEGER," + // 7: progress
                "\"PATH\" TEXT," + // 8: path
                "\"STATE\" INTEGER," + // 9: state
                "\"ADD_DATE\" INTEGER);"; // 10: addDate
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, DownloadRecord value) {
        bindEntity(statement, value);
    }

    @Override
    public Long getKey(DownloadRecord entity) {
        return getId(entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(DownloadRecord entity, long rowId) {
        return setIdAfterInsert(entity, rowId);
    }

    @Override
    public DownloadRecord readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, DownloadRecord entity, int offset) {
        fillEntity(cursor, entity, offset);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    protected void bindEntity(SQLiteStatement statement, DownloadRecord entity) {
        // The statement can be reused across records. Clearing it makes any optional field skipped
        // below bind as NULL, not as the previous record's value.
        statement.clearBindings();

        Long id = entity.getId();
        // Binding nothing for a null id lets SQLite generate _id on insert.
        if (id != null) {
            statement.bindLong(1, id);
        }
        // Columns 1 to 5 are NOT NULL and are bound with no check. bindString rejects null, so
        // opus id, hw opus id, item id and hw item id must all be set before insert or update.
        statement.bindLong(2, entity.getChannelId());
        statement.bindString(3, entity.getOpusId());
        statement.bindString(4, entity.getHwOpusId());
        statement.bindString(5, entity.getItemId());
        statement.bindString(6, entity.getHwItemId());

        // The local names here do not describe their values. In order, they hold file size,
        // progress, path, state and add date, bound at indexes 7 to 11.
        Long categoryId = entity.getFileSize();
        if (categoryId != null) {
            statement.bindLong(7, categoryId);
        }
        // The Integer progress is unboxed and widened to long for bindLong. A null progress leaves
        // PROGRESS NULL.
        Integer rating = entity.getProgress();
        if (rating != null) {
            statement.bindLong(8, rating);
        }
        String tags = entity.getPath();
        if (tags != null) {
            statement.bindString(9, tags);
        }
        Integer viewCount = entity.getState();
        if (viewCount != null) {
            statement.bindLong(10, viewCount);
        }

        // The Date is stored as its millisecond count. A Date 1500 ms after the epoch becomes 1500
        // in ADD_DATE.
        Date updateTime = entity.getAddDate();
        if (updateTime != null) {
            statement.bindLong(11, updateTime.getTime());
        }
    }

    public Long readId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public DownloadRecord createEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Columns 1 to 5 are read without null checks because
        // the schema marks them NOT NULL, while columns 6 to 10 turn NULL into a null field.
        DownloadRecord entity = new DownloadRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // channel_id
                cursor.getString(offset + 2), // opus_id
                cursor.getString(offset + 3), // hw_opus_id
                cursor.getString(offset + 4), // item_id
                cursor.getString(offset + 5), // hw_item_id
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        return entity;
    }

    @SuppressWarnings("ConstantConditions")
    public void fillEntity(Cursor cursor, DownloadRecord entity, int offset) {
        // Every field is set, optional ones included, so a NULL column clears whatever value the
        // record held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.getInt(offset + 1));
        entity.setOpusId(cursor.getString(offset + 2));
        entity.setHwOpusId(cursor.getString(offset + 3));
        entity.setItemId(cursor.getString(offset + 4));
        entity.setHwItemId(cursor.getString(offset + 5));

        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setProgress(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // This reverses the bind: the stored milliseconds become a new Date object.
        entity.setAddDate(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));

    }

    protected Long setIdAfterInsert(DownloadRecord entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore an alias for the SQLite rowid, so the row id
        // from the insert is the record's key.
        entity.setId(rowId);
        return rowId;
    }

    public Long getId(DownloadRecord entity) {
        // A null record gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }
}
