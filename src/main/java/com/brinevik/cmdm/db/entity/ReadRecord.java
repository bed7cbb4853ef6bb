package com.brinevik.cmdm.db.entity;

import java.util.Date;

/**
 * One row of HISTORY (see HistoryDao). The accessors follow the column order, not their names:
 * position = CHANNEL_ID, bookId = OPUS_ID, chapterId = OPUS_NAME, chapterTitle = HW_OPUS_ID,
 * deviceId = ITEM_ID, note = HW_ITEM_ID, status = PROCESS (watch progress), readTime = ADD_DATE.
 */
public class ReadRecord {
    private Long recordId;
    private int position;
    private String bookId;
    private String chapterId;
    private String chapterTitle;
    private String deviceId;
    private String note;
    private Integer status;
    private Date readTime;

    public ReadRecord() {
    }

    public ReadRecord(Long recordId) {
        this.recordId = recordId;
    }

    public ReadRecord(Long recordId, int position, String bookId, String chapterId, String chapterTitle,
                      String deviceId, String note, Integer status, Date readTime) {
        this.recordId = recordId;
        this.position = position;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.deviceId = deviceId;
        this.note = note;
        this.status = status;
        this.readTime = readTime;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** CHANNEL_ID column, the same value as {@link #getPosition()}. */
    public int getChannelId() {
        return position;
    }

    /** CHANNEL_ID column, the same value as {@link #setPosition(int)}. */
    public void setChannelId(int channelId) {
        this.position = channelId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /** PROCESS column (how far the item was watched), 0 when none is stored. */
    public int getWatchProgress() {
        return status == null ? 0 : status;
    }

    public Date getReadTime() {
        return readTime;
    }

    public void setReadTime(Date readTime) {
        this.readTime = readTime;
    }
}
