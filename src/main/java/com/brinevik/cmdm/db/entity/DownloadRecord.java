package com.brinevik.cmdm.db.entity;

import java.util.Date;

/**
 * One row of DOWNLOAD (see DownloadDao). The accessors follow the column order, not their names:
 * bookId = _id, chapterCount = CHANNEL_ID, title = OPUS_ID, author = HW_OPUS_ID,
 * description = ITEM_ID, coverUrl = HW_ITEM_ID, categoryId = FILE_SIZE, rating = PROGRESS,
 * tags = PATH, viewCount = STATE, updateTime = ADD_DATE. The getters named after the columns
 * read the same fields.
 */
public class DownloadRecord {
    private Long bookId;
    private int chapterCount;
    private String title;
    private String author;
    private String description;
    private String coverUrl;
    private Long categoryId;
    private Integer rating;
    private String tags;
    private Integer viewCount;
    private Date updateTime;

    public DownloadRecord() {
    }

    public DownloadRecord(Long bookId) {
        this.bookId = bookId;
    }

    public DownloadRecord(Long bookId, int chapterCount, String title, String author, String description,
                      String coverUrl, Long categoryId, Integer rating, String tags, Integer viewCount,
                      Date updateTime) {
        this.bookId = bookId;
        this.chapterCount = chapterCount;
        this.title = title;
        this.author = author;
        this.description = description;
        this.coverUrl = coverUrl;
        this.categoryId = categoryId;
        this.rating = rating;
        this.tags = tags;
        this.viewCount = viewCount;
        this.updateTime = updateTime;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    // The same fields under the names of their columns.

    public int getChannelId() {
        return chapterCount;
    }

    public String getOpusId() {
        return title;
    }

    public String getHwOpusId() {
        return author;
    }

    public String getItemId() {
        return description;
    }

    public void setItemId(String itemId) {
        this.description = itemId;
    }

    public String getHwItemId() {
        return coverUrl;
    }

    public void setHwItemId(String hwItemId) {
        this.coverUrl = hwItemId;
    }

    public Long getFileSize() {
        return categoryId;
    }

    public Integer getProgress() {
        return rating;
    }

    public String getPath() {
        return tags;
    }

    public Integer getState() {
        return viewCount;
    }

    public Date getAddDate() {
        return updateTime;
    }
}
