/*
 * Plain holder for one search-history row; every field is a reference type, so each may be null.
 */
package com.brinevik.cmdm.db.entity;

/**
 * One row of APP_SEARCH_HISTORY (see AppSearchHistoryDao): id = _id,
 * searchTime = SEARCH_TIME, keyWord = KEY_WORD.
 */
public class AppSearchHistory {
    private Long id;
    private Long searchTime;
    private String keyWord;

    public AppSearchHistory() {
    }

    /**
     * Sets all three fields in one call, in the order id, searchTime, keyWord.
     */
    public AppSearchHistory(Long id, Long searchTime, String keyWord) {
        this.id = id;
        this.searchTime = searchTime;
        this.keyWord = keyWord;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(Long searchTime) {
        this.searchTime = searchTime;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }


}
