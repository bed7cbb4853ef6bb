package com.brinevik.cmdm.db.entity;

/**
 * One row of ITEM (see ItemDao), the item (episode/chapter) of an opus that was opened or downloaded.
 * The accessors follow the column order, not their names: channelId = CHANNEL_ID (the opus type),
 * name = OPUS_ID, cover = HW_OPUS_ID, author = ITEM_ID, artist = HW_ITEM_ID, publisher = ITEM_NAME,
 * status = INDEX_ID, chapterCount = SUM_COUNT, lastChapter = HEAD_TIME, updateDay = TAIL_TIME,
 * rating = QUALITY, tags = QUALITY_SUPPORT, summary = NEXT_ITEM_ID, language = NEXT_HW_ITEM_ID,
 * region = PREV_ITEM_ID, url = PREV_HW_ITEM_ID. The getters named after the columns read the same fields.
 */
public class OpusItem {
    private Long id;
    private int channelId;
    private String name;
    private String cover;
    private String author;
    private String artist;
    private String publisher;
    private int status;
    private int chapterCount;
    private String lastChapter;
    private String updateDay;
    private int rating;
    private String tags;
    private String summary;
    private String language;
    private String region;
    private String url;

    public OpusItem() {
    }

    public OpusItem(Long id, int channelId, String name, String cover, String author, String artist, String publisher, int status, int chapterCount, String lastChapter, String updateDay, int rating, String tags, String summary, String language, String region, String url) {
        this.id = id;
        this.channelId = channelId;
        this.name = name;
        this.cover = cover;
        this.author = author;
        this.artist = artist;
        this.publisher = publisher;
        this.status = status;
        this.chapterCount = chapterCount;
        this.lastChapter = lastChapter;
        this.updateDay = updateDay;
        this.rating = rating;
        this.tags = tags;
        this.summary = summary;
        this.language = language;
        this.region = region;
        this.url = url;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getUpdateDay() {
        return updateDay;
    }

    public void setUpdateDay(String updateDay) {
        this.updateDay = updateDay;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // The same fields under the names of their columns.

    public String getOpusId() {
        return name;
    }

    public String getHwOpusId() {
        return cover;
    }

    public String getItemId() {
        return author;
    }

    public String getHwItemId() {
        return artist;
    }

    public String getItemName() {
        return publisher;
    }

    public int getItemIndex() {
        return status;
    }

    public int getTotal() {
        return chapterCount;
    }

    public int getQuality() {
        return rating;
    }
}
