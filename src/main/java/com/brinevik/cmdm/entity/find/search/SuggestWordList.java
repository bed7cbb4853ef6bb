/*
 * Holds suggestion words as a plain list of strings, null until assigned.
 */
package com.brinevik.cmdm.entity.find.search;

import java.util.ArrayList;

public class SuggestWordList {
    public ArrayList<String> suggestWordList;
}
