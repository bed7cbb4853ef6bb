package com.brinevik.cmdm.db.entity;

/**
 * One row of SEARCH_HISTORY (see SearchHistoryDao): bookmarkId = _id, chapterId = SEARCH_TIME,
 * label = KEY_WORD.
 */
public class SearchHistory {
    private Long bookmarkId;
    private Long chapterId;
    private String label;

    public SearchHistory() {
    }

    public SearchHistory(Long bookmarkId, Long chapterId, String label) {
        this.bookmarkId = bookmarkId;
        this.chapterId = chapterId;
        this.label = label;
    }

    public Long getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(Long bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public Long getChapterId() {
        return chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
