/*
 * Bundles a list of campaign entries with a toast message string; the two are independent and stay
 * null until their setters assign them.
 */
package com.brinevik.cmdm.entity.find.activity;

import java.util.List;

public class ActivityListEntity {
    private String toast;
    private List<ActivityEntity> campaignList;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public List<ActivityEntity> getCampaignList() {
        return campaignList;
    }

    public void setCampaignList(List<ActivityEntity> campaignList) {
        this.campaignList = campaignList;
    }
}
