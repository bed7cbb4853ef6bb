/*
 * Maps OpusItem entities to the ITEM table for greenDAO. createTable and dropTable manage the
 * schema, and bindValues writes an entity into an insert or update statement. readEntity fills an
 * entity from one cursor row, and readKey, getKey and updateKeyAfterInsert move the _id key
 * between row and entity. Column order in the DDL, the Properties ordinals, the bind indices and
 * the cursor offsets must all agree, so a new column has to be added in all four places at the
 * same position.
 */
package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.OpusItem;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Stores OpusItem entities (items of the works) in ITEM. Bind index n + 1 and cursor offset + n
 * both refer to Properties ordinal n. CHANNEL_ID holds the opus type, so OpusType is the same column.
 */
public class ItemDao extends AbstractBaseDao<OpusItem, Long> {
    /**
     * The same name is used in both the CREATE and the DROP statements; changing it would leave
     * existing databases with a table under the old name.
     */
    public static final String TABLENAME = "ITEM";

    /**
     * Properties of entity OpusItem. greenDAO reads the columns from the fields declared here,
     * so the capitalised names that callers also use live in {@link PropertyAliases}.
     */
    public static class Properties implements PropertyAliases {
        /**
         * The key is a Long so that null can mean "not inserted yet"; _id is then left unbound and
         * SQLite assigns the next row id.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared NOT NULL in the DDL, which is why bindValues binds it unconditionally from the
         * primitive getter.
         */
        public static final Property channelId = new Property(1, int.class, "channel_id", false, "CHANNEL_ID");
        public static final Property opusId = new Property(2, String.class, "opus_id", false, "OPUS_ID");
        public static final Property hwOpusId = new Property(3, String.class, "hw_opus_id", false, "HW_OPUS_ID");
        public static final Property itemId = new Property(4, String.class, "item_id", false, "ITEM_ID");
        public static final Property hwItemId = new Property(5, String.class, "hw_item_id", false, "HW_ITEM_ID");
        public static final Property itemName = new Property(6, String.class, "item_name", false, "ITEM_NAME");
        /**
         * INDEX_ID and SUM_COUNT are filled from the entity's getItemIndex and getTotal, not from
         * getters named after the columns.
         */
        public static final Property indexId = new Property(7, int.class, "index_id", false, "INDEX_ID");
        public static final Property sumCount = new Property(8, int.class, "sum_count", false, "SUM_COUNT");
        /**
         * Head and tail times are stored and read back as text; nothing here parses them.
         */
        public static final Property headTime = new Property(9, String.class, "head_time", false, "HEAD_TIME");
        public static final Property tailTime = new Property(10, String.class, "tail_time", false, "TAIL_TIME");
        public static final Property quality = new Property(11, int.class, "quality", false, "QUALITY");
        public static final Property qualitySupport = new Property(12, String.class, "quality_support", false, "QUALITY_SUPPORT");
        /**
         * The next and previous item ids, each in both id forms, let an item point to its
         * neighbours without a further query on this table.
         */
        public static final Property nextItemId = new Property(13, String.class, "next_item_id", false, "NEXT_ITEM_ID");
        public static final Property nextHwItemId = new Property(14, String.class, "next_hw_item_id", false, "NEXT_HW_ITEM_ID");
        public static final Property prevItemId = new Property(15, String.class, "prev_item_id", false, "PREV_ITEM_ID");
        public static final Property prevHwItemId = new Property(16, String.class, "prev_hw_item_id", false, "PREV_HW_ITEM_ID");
    }

    /**
     * The same columns under their capitalised names. An interface, so that greenDAO does not
     * see them as further columns and its initialisation does not depend on them.
     */
    public interface PropertyAliases {
        /**
         * These are the same Property objects as in Properties, so a query built with ChannelId or
         * OpusType filters on CHANNEL_ID, exactly as one built with channelId.
         */
        Property ChannelId = Properties.channelId;
        Property OpusType = Properties.channelId;
        Property OpusId = Properties.opusId;
        Property HwOpusId = Properties.hwOpusId;
        Property ItemId = Properties.itemId;
        Property HwItemId = Properties.hwItemId;
    }

    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CHANNEL_ID\" INTEGER NOT NULL," + // 1: channelId
                "\"OPUS_ID\" TEXT," + // 2: opusId
                "\"HW_OPUS_ID\" TEXT," + // 3: hwOpusId
                "\"ITEM_ID\" TEXT," + // 4: itemId
                "\"HW_ITEM_ID\" TEXT," + // 5: hwItemId
                "\"ITEM_NAME\" TEXT," + // 6: itemName
                "\"INDEX_ID\" INTEGER," + // 7: indexId
                "\"SUM_COUNT\" INTEGER," + // 8: sumCount
                "\"HEAD_TIME\" TEXT," + // 9: headTime
                "\"TAIL_TIME\" TEXT," + // 10: tailTime
                "\"QUALITY\" INTEGER," + // 11: quality
                "\"QUALITY_SUPPORT\" TEXT," + // 12: qualitySupport
                "\"NEXT_ITEM_ID\" TEXT," + // 13: nextItemId
                "\"NEXT_HW_ITEM_ID\" TEXT," + // 14: nextHwItemId
                "\"PREV_ITEM_ID\" TEXT," + // 15: prevItemId
                "\"PREV_HW_ITEM_ID\" TEXT);"); // 16: prevHwItemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of failing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement statement, OpusItem entity) {
        // The statement is reused for each entity. Without clearing, a null field would keep the
        // previous entity's value, because null fields below are left unbound and unbound
        // parameters are NULL.
        statement.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert gets NULL for _id and SQLite
        // generates the key.
        if (id != null) {
            statement.bindLong(1, id);
        }
        // Primitive fields have no null case and are bound every time.
        statement.bindLong(2, entity.getChannelId());
        String opusId = entity.getOpusId();
        if (opusId != null) {
            statement.bindString(3, opusId);
        }
        String hwOpusId = entity.getHwOpusId();
        if (hwOpusId != null) {
            statement.bindString(4, hwOpusId);
        }
        String itemId = entity.getItemId();
        if (itemId != null) {
            statement.bindString(5, itemId);
        }
        String hwItemId = entity.getHwItemId();
        if (hwItemId != null) {
            statement.bindString(6, hwItemId);
        }
        String itemName = entity.getItemName();
        if (itemName != null) {
            statement.bindString(7, itemName);
        }
        // Parameter 8 is INDEX_ID from getItemIndex; parameter 9 is SUM_COUNT from getTotal.
        statement.bindLong(8, entity.getItemIndex());
        statement.bindLong(9, entity.getTotal());
        String headTime = entity.getHeadTime();
        if (headTime != null) {
            statement.bindString(10, headTime);
        }
        String tailTime = entity.getTailTime();
        if (tailTime != null) {
            statement.bindString(11, tailTime);
        }
        statement.bindLong(12, entity.getQuality());
        String qualitySupport = entity.getQualitySupport();
        if (qualitySupport != null) {
            statement.bindString(13, qualitySupport);
        }
        String nextItemId = entity.getNextItemId();
        if (nextItemId != null) {
            statement.bindString(14, nextItemId);
        }
        String nextHwItemId = entity.getNextHwItemId();
        if (nextHwItemId != null) {
            statement.bindString(15, nextHwItemId);
        }
        String prevItemId = entity.getPrevItemId();
        if (prevItemId != null) {
            statement.bindString(16, prevItemId);
        }
        String prevHwItemId = entity.getPrevHwItemId();
        if (prevHwItemId != null) {
            statement.bindString(17, prevHwItemId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 is the _id column of this entity's block in the cursor; a NULL id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OpusItem readEntity(Cursor cursor, int offset) {
        OpusItem entity = new OpusItem();
        // Delegates to the three-argument readEntity so that creating and refreshing an entity
        // share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OpusItem entity, int offset) {
        // A NULL in an int column becomes 0, so after reading, 0 and NULL cannot be told apart for
        // channelId, itemIndex, total and quality.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1));
        entity.setOpusId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHwOpusId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHwItemId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItemName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setItemIndex(cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7));
        entity.setTotal(cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8));
        entity.setHeadTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTailTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuality(cursor.isNull(offset + 11) ? 0 : cursor.getInt(offset + 11));
        entity.setQualitySupport(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNextItemId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNextHwItemId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPrevItemId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPrevHwItemId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected Long updateKeyAfterInsert(OpusItem entity, long rowId) {
        // Writes the generated row id back into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OpusItem entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
