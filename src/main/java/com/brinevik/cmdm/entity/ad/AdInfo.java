/*
 * Serializable ad query result holding an ordered ad list and a cursor for stepping through it.
 */
package com.brinevik.cmdm.entity.ad;

import java.io.Serializable;
import java.util.List;

public class AdInfo implements Serializable {
    private String sequence;
    private String adIndex;
    private List<AdDetailInfo> adList;

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(String adIndex) {
        this.adIndex = adIndex;
    }

    public List<AdDetailInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<AdDetailInfo> adList) {
        this.adList = adList;
    }

    /**
     * Sums each ad's adTime and multiplies by 1000, e.g. times 5 and 10 give 15000; a null list
     * gives 0.
     */
    public int getTotalDuration() {
        int duration = 0;
        if (adList != null) {
            for (AdDetailInfo detailInfo : adList) {
                duration += detailInfo.getAdTime();
            }
            duration *= 1000;
        }
        return duration;
    }

    private int currentIndex = -1;

    /**
     * The cursor starts at -1 and is advanced before the bounds check, so the first call returns
     * index 0. Past the end it returns null, and the cursor keeps growing with each call.
     */
    public AdDetailInfo getNextAdItem() {
        return adList.size() > ++currentIndex ? adList.get(currentIndex) : null;
    }

    /**
     * Uses indexOf, so a duplicate entry is judged by its first position.
     */
    public boolean isLastAd(AdDetailInfo detailInfo) {
        return adList.indexOf(detailInfo) == (adList.size() - 1);
    }
}
