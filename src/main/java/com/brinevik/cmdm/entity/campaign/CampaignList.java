/*
 * Holds a list of CampaignInfo entries, which is null when never set.
 */
package com.brinevik.cmdm.entity.campaign;

import java.util.List;

public class CampaignList {
    private List<CampaignInfo> campaignList;

    public List<CampaignInfo> getCampaignList() {
        return campaignList;
    }

    public void setCampaignList(List<CampaignInfo> campaignList) {
        this.campaignList = campaignList;
    }
}
