/*
 * Keeps one HISTORY row as a plain mutable object in which every accessor stores or returns its
 * field unchanged, with one exception. getWatchProgress is the only derived value: it turns a
 * missing PROCESS value into 0, so callers can compare or add progress without a null check, while
 * getProcess still shows whether a value was stored.
 */
package com.brinevik.cmdm.db.entity;

import java.util.Date;

/**
 * One row of HISTORY (see HistoryDao); the fields are named after the columns:
 * channelId = CHANNEL_ID, opusId = OPUS_ID, opusName = OPUS_NAME, hwOpusId = HW_OPUS_ID,
 * itemId = ITEM_ID, hwItemId = HW_ITEM_ID, process = PROCESS (watch progress), addDate = ADD_DATE.
 */
public class ReadRecord {
    /**
     * Boxed, so it stays null when the record is built with the no-argument constructor.
     */
    private Long id;
    /**
     * Primitive, so it reads 0 when never set and can never be null.
     */
    private int channelId;
    private String opusId;
    private String opusName;
    private String hwOpusId;
    private String itemId;
    private String hwItemId;
    /**
     * Boxed, so null stands for "no progress stored"; getProcess returns that null unchanged.
     */
    private Integer process;
    private Date addDate;

    /**
     * Leaves every field at its default: null for the object fields and 0 for channelId.
     */
    public ReadRecord() {
    }

    /**
     * Sets only id; the other fields keep their defaults (null, and 0 for channelId).
     */
    public ReadRecord(Long id) {
        this.id = id;
    }

    public ReadRecord(Long id, int channelId, String opusId, String opusName, String hwOpusId,
                      String itemId, String hwItemId, Integer process, Date addDate) {
        this.id = id;
        this.channelId = channelId;
        this.opusId = opusId;
        this.opusName = opusName;
        this.hwOpusId = hwOpusId;
        this.itemId = itemId;
        this.hwItemId = hwItemId;
        this.process = process;
        this.addDate = addDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getHwItemId() {
        return hwItemId;
    }

    public void setHwItemId(String hwItemId) {
        this.hwItemId = hwItemId;
    }

    public Integer getProcess() {
        return process;
    }

    public void setProcess(Integer process) {
        this.process = process;
    }

    /** PROCESS column (how far the item was watched), 0 when none is stored. */
    public int getWatchProgress() {
        // Unboxing a null Integer would throw NullPointerException, so null is tested first:
        // process = null gives 0, and process = 37 gives 37.
        return process == null ? 0 : process;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }
}
