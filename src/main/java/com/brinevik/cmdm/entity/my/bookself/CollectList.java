/*
 * Carries a list of OpusDetail entries together with a toast string; both fields start null and
 * are only stored and returned, never checked.
 */
package com.brinevik.cmdm.entity.my.bookself;

import com.brinevik.cmdm.entity.find.search.OpusDetail;

import java.util.List;

public class CollectList {
    private List<OpusDetail> collList;
    private String toast;

    public List<OpusDetail> getCollList() {
        return collList;
    }

    public void setCollList(List<OpusDetail> collList) {
        this.collList = collList;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
