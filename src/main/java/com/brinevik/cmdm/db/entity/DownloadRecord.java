/*
 * Plain holder for one download row; it stores values only, with no checks and no derived fields.
 */
package com.brinevik.cmdm.db.entity;

import java.util.Date;

/**
 * One row of DOWNLOAD (see DownloadDao); the fields are named after the columns:
 * id = _id, channelId = CHANNEL_ID, opusId = OPUS_ID, hwOpusId = HW_OPUS_ID,
 * itemId = ITEM_ID, hwItemId = HW_ITEM_ID, fileSize = FILE_SIZE, progress = PROGRESS,
 * path = PATH, state = STATE, addDate = ADD_DATE.
 */
public class DownloadRecord {
    private Long id;
    /**
     * The only primitive besides none of the others: an unset channelId reads as 0, while every
     * other field starts as null.
     */
    private int channelId;
    private String opusId;
    private String hwOpusId;
    private String itemId;
    private String hwItemId;
    /**
     * fileSize, progress and state are boxed, so "unknown" can be null and stay distinct from 0.
     */
    private Long fileSize;
    private Integer progress;
    private String path;
    private Integer state;
    private Date addDate;

    public DownloadRecord() {
    }

    /**
     * Sets only the key; channelId stays 0 and every other field stays null.
     */
    public DownloadRecord(Long id) {
        this.id = id;
    }

    /**
     * Eleven arguments in field order; two adjacent String arguments swapped would still compile,
     * so callers must keep the order.
     */
    public DownloadRecord(Long id, int channelId, String opusId, String hwOpusId, String itemId,
                      String hwItemId, Long fileSize, Integer progress, String path, Integer state,
                      Date addDate) {
        this.id = id;
        this.channelId = channelId;
        this.opusId = opusId;
        this.hwOpusId = hwOpusId;
        this.itemId = itemId;
        this.hwItemId = hwItemId;
        this.fileSize = fileSize;
        this.progress = progress;
        this.path = path;
        this.state = state;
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

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }
}
