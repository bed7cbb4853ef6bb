/*
 * Holds a list of HotWord entries, kept by reference and null until setHotwordList assigns it.
 */
package com.brinevik.cmdm.entity.find;

import java.util.List;

public class FindHotWordBean {
    private List<HotWord> hotwordList;

    public List<HotWord> getHotwordList() {
        return hotwordList;
    }

    public void setHotwordList(List<HotWord> hotwordList) {
        this.hotwordList = hotwordList;
    }

}
