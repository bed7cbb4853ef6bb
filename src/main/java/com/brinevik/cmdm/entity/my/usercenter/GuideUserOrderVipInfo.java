/*
 * Holds a needPopup flag, false by default, and a productIds string that stays null until set; the
 * string is stored as given, with no parsing here.
 */
package com.brinevik.cmdm.entity.my.usercenter;

public class GuideUserOrderVipInfo {

    private boolean needPopup;

    private String productIds;


    public boolean isNeedPopup() {
        return needPopup;
    }

    public void setNeedPopup(boolean needPopup) {
        this.needPopup = needPopup;
    }

    public String getProductIds() {
        return productIds;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }
}
