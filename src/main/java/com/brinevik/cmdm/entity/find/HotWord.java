/*
 * Pairs a hint key with a search type, both plain strings with getters and setters. Either one is
 * null if it is never set.
 */
package com.brinevik.cmdm.entity.find;

public class HotWord {
    private String hintKey;
    private String searchType;

    public String getHintKey() {
        return hintKey;
    }

    public void setHintKey(String hintKey) {
        this.hintKey = hintKey;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
