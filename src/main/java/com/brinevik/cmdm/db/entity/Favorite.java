/*
 * Plain holder for one ORDER_RECORD row, written and read by OrderDao.
 */
package com.brinevik.cmdm.db.entity;

/**
 * One row of ORDER_RECORD (see OrderDao), a purchase (order) of an item:
 * hwOpusId = HW_OPUS_ID, hwItemId = HW_ITEM_ID, chapterTotal = STATUS (1 = purchased).
 */
public class Favorite {
    private Long id;
    private String hwOpusId;
    private String hwItemId;
    /**
     * OrderDao binds this value as parameter 4 and reads a NULL STATUS as 0, so an unset status
     * and status 0 look the same.
     */
    private int chapterTotal;

    public Favorite() {
    }

    /**
     * Sets all four fields in column order; id may be null for a row not yet inserted.
     */
    public Favorite(Long id, String hwOpusId, String hwItemId, int chapterTotal) {
        this.id = id;
        this.hwOpusId = hwOpusId;
        this.hwItemId = hwItemId;
        this.chapterTotal = chapterTotal;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
    }

    public String getHwItemId() {
        return hwItemId;
    }

    public void setHwItemId(String hwItemId) {
        this.hwItemId = hwItemId;
    }

    public int getChapterTotal() {
        return chapterTotal;
    }

    public void setChapterTotal(int chapterTotal) {
        this.chapterTotal = chapterTotal;
    }


}
