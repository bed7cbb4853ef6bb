package com.brinevik.cmdm.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brinevik.cmdm.db.entity.Favorite;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Stores Favorite entities (purchases of items) in ORDER_RECORD. STATUS 1 means purchased.
 */
public class OrderDao extends AbstractBaseDao<Favorite, Long> {
    public static final String TABLENAME = "ORDER_RECORD";

    /**
     * Properties of entity Favorite. greenDAO reads the columns from the fields declared here,
     * so the capitalised names that callers also use live in {@link PropertyAliases}.
     */
    public static class Properties implements PropertyAliases {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property hwOpusId = new Property(1, String.class, "hw_opus_id", false, "HW_OPUS_ID");
        public static final Property hwItemId = new Property(2, String.class, "hw_item_id", false, "HW_ITEM_ID");
        public static final Property status = new Property(3, int.class, "status", false, "STATUS");
    }

    /**
     * The same columns under their capitalised names. An interface, so that greenDAO does not
     * see them as further columns and its initialisation does not depend on them.
     */
    public interface PropertyAliases {
        Property HwOpusId = Properties.hwOpusId;
        Property HwItemId = Properties.hwItemId;
        Property Status = Properties.status;
    }

    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"HW_OPUS_ID\" TEXT," + // 1: hwOpusId
                "\"HW_ITEM_ID\" TEXT," + // 2: hwItemId
                "\"STATUS\" INTEGER);"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Favorite entity) {
        statement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        String hwOpusId = entity.getHwOpusId();
        if (hwOpusId != null) {
            statement.bindString(2, hwOpusId);
        }
        String hwItemId = entity.getHwItemId();
        if (hwItemId != null) {
            statement.bindString(3, hwItemId);
        }
        statement.bindLong(4, entity.getChapterTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        Favorite entity = new Favorite();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHwOpusId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHwItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterTotal(cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Favorite entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
