/*
 * Outer holder whose single field nests the SuggestWordList of suggestion strings.
 */
package com.brinevik.cmdm.entity.find.search;

public class SearchSuggestWordList {
    public SuggestWordList suggestWordList;
}
