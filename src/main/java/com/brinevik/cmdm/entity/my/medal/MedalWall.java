/*
 * Holds the list of Medal objects for a medal wall; the list is null until setMedalList is called.
 */
package com.brinevik.cmdm.entity.my.medal;

import java.util.List;

public class MedalWall {
    private List<Medal> medalList;

    public List<Medal> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<Medal> medalList) {
        this.medalList = medalList;
    }
}
