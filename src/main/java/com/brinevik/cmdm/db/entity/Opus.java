package com.brinevik.cmdm.db.entity;

import java.util.Date;

/**
 * One row of OPUS (see OpusDao), an opus (work) that was opened or downloaded. Not the file
 * download runnable com.brinevik.cmdm.util.DownloadTask.
 * The fields are named after the columns: channelId = CHANNEL_ID (the opus type),
 * opusId = OPUS_ID, hwOpusId = HW_OPUS_ID, opusName = OPUS_NAME, opusUrl = OPUS_URL,
 * opusTotal = OPUS_TOTAL (number of items), isFinished = IS_FINISHED, addDate = ADD_DATE.
 */
public class Opus {
    private Long id;
    private int channelId;
    private String opusId;
    private String hwOpusId;
    private String opusName;
    private String opusUrl;
    private int opusTotal;
    private boolean isFinished;
    private Date addDate;

    public Opus() {
    }

    public Opus(Long id, int channelId, String opusId, String hwOpusId, String opusName, String opusUrl, int opusTotal, boolean isFinished, Date addDate) {
        this.id = id;
        this.channelId = channelId;
        this.opusId = opusId;
        this.hwOpusId = hwOpusId;
        this.opusName = opusName;
        this.opusUrl = opusUrl;
        this.opusTotal = opusTotal;
        this.isFinished = isFinished;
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

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getOpusUrl() {
        return opusUrl;
    }

    public void setOpusUrl(String opusUrl) {
        this.opusUrl = opusUrl;
    }

    public int getOpusTotal() {
        return opusTotal;
    }

    public void setOpusTotal(int opusTotal) {
        this.opusTotal = opusTotal;
    }

    public boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }
}
