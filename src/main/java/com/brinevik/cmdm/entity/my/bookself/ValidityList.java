/*
 * Pairs a toast string with a list of Validity records, each tying an hwOpusId to a validity flag
 * and a cover list, the same three fields that HistoryList.History carries.
 */
package com.brinevik.cmdm.entity.my.bookself;

import com.brinevik.cmdm.entity.common.CoverInfo;

import java.util.List;

public class ValidityList {
    private List<Validity> verifyList;
    private String toast;


    public List<Validity> getVerifyList() {
        return verifyList;
    }

    public void setVerifyList(List<Validity> verifyList) {
        this.verifyList = verifyList;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * Non-static inner class, so instances are made through an enclosing ValidityList; validityFlg
     * defaults to 0 here, not -1 as in History.
     */
    public class Validity {

        private String hwOpusId;
        private int validityFlg;
        private List<CoverInfo> coverList;

        public String getHwOpusId() {
            return hwOpusId;
        }

        public void setHwOpusId(String hwOpusId) {
            this.hwOpusId = hwOpusId;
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
