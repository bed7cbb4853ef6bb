package com.brinevik.cmdm.db.entity;

import java.util.Date;

/**
 * One row of OPUS (see OpusDao), an opus (work) that was opened or downloaded. Not the file
 * download runnable com.brinevik.cmdm.util.DownloadTask.
 * The accessors follow the column order, not their names: channelId = CHANNEL_ID (the opus type),
 * bookId = OPUS_ID, chapterId = HW_OPUS_ID, filePath = OPUS_NAME, url = OPUS_URL,
 * progress = OPUS_TOTAL (number of items), completed = IS_FINISHED, createdAt = ADD_DATE.
 */
public class Opus {
    private Long id;
    private int channelId;
    private String bookId;
    private String chapterId;
    private String filePath;
    private String url;
    private int progress;
    private boolean completed;
    private Date createdAt;

    public Opus() {
    }

    public Opus(Long id, int channelId, String bookId, String chapterId, String filePath, String url, int progress, boolean completed, Date createdAt) {
        this.id = id;
        this.channelId = channelId;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.filePath = filePath;
        this.url = url;
        this.progress = progress;
        this.completed = completed;
        this.createdAt = createdAt;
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /** CHANNEL_ID column, which holds the opus type; the same value as {@link #getChannelId()}. */
    public int getPriority() {
        return channelId;
    }
}
