/*
 * Holds viewing-history entries: a list of History records, a toast string and a separate total
 * count. Each History describes one opus and where viewing stopped in it, with item ids, the next
 * item's ids, time and progress figures, a date and cover images. The class only stores what
 * callers set, and nothing links total to the list's size or derives one field from another.
 */
package com.brinevik.cmdm.entity.my.bookself;

import com.brinevik.cmdm.entity.common.CoverInfo;

import java.util.Date;
import java.util.List;

public class HistoryList {
    private List<History> list;
    private String toast;
    /**
     * Set independently of list, so it may differ from list.size(); with a null list it still
     * reads whatever was set, 0 by default.
     */
    private int total;

    public List<History> getList() {
        return list;
    }

    public void setList(List<History> list) {
        this.list = list;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Non-static inner class, so code outside HistoryList must create instances through an
     * enclosing object, e.g. historyList.new History(), and each History keeps a reference to that
     * HistoryList.
     */
    public class History {
        private String opusId;
        /**
         * A second opus identifier kept beside opusId; the class neither fills one from the other
         * nor checks that they agree.
         */
        private String hwOpusId;
        private String opusName;
        private int itemCount;
        private String opusUrl;
        private String lastItemName;
        private String itemId;
        private String hwItemId;
        private String itemName;
        /**
         * nextItemId and nextHwItemId pair up the way itemId and hwItemId do, but for the
         * following item; both stay null unless set.
         */
        private String nextItemId;
        private String nextHwItemId;
        /**
         * totalTime and watchProgress are plain ints with no unit or range enforced here; nothing
         * keeps watchProgress at or below totalTime.
         */
        private int totalTime;
        private int watchProgress;
        private int index;
        /**
         * The setter and getter share the same mutable Date object with the caller, so changing
         * that object afterwards also changes this entry.
         */
        private Date date;
        private List<CoverInfo> coverList;
        /**
         * Defaults to -1, unlike ValidityList.Validity.validityFlg, which defaults to 0, so a
         * History whose flag was never set reads -1.
         */
        private int validityFlg = -1;


        public String getOpusId() {
            return opusId;
        }

        public void setOpusId(String opusId) {
            this.opusId = opusId;
        }

        public String getHwOpusId() {
            return hwOpusId;
        }

        public void setHwOpusId(String hwOpusId) {
            this.hwOpusId = hwOpusId;
        }

        public String getOpusName() {
            return opusName;
        }

        public void setOpusName(String opusName) {
            this.opusName = opusName;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public String getOpusUrl() {
            return opusUrl;
        }

        public void setOpusUrl(String opusUrl) {
            this.opusUrl = opusUrl;
        }

        public String getLastItemName() {
            return lastItemName;
        }

        public void setLastItemName(String lastItemName) {
            this.lastItemName = lastItemName;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getNextItemId() {
            return nextItemId;
        }

        public void setNextItemId(String nextItemId) {
            this.nextItemId = nextItemId;
        }

        public String getNextHwItemId() {
            return nextHwItemId;
        }

        public void setNextHwItemId(String nextHwItemId) {
            this.nextHwItemId = nextHwItemId;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getWatchProgress() {
            return watchProgress;
        }

        public void setWatchProgress(int watchProgress) {
            this.watchProgress = watchProgress;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public String getHwItemId() {
            return hwItemId;
        }

        public void setHwItemId(String hwItemId) {
            this.hwItemId = hwItemId;
        }

        public int getValidityFlg() {
            return validityFlg;
        }

        public void setValidityFlg(int validityFlg) {
            this.validityFlg = validityFlg;
        }

        public List<CoverInfo> getCoverList() {
            return coverList;
        }

        public void setCoverList(List<CoverInfo> coverList) {
            this.coverList = coverList;
        }

    }

}
