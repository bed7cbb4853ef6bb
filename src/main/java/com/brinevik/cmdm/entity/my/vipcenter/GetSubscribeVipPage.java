/*
 * Carries two separate price lists, one for normal and one for super membership, each made of
 * nested Price entries; the outer object only stores and returns the list references it is given.
 */
package com.brinevik.cmdm.entity.my.vipcenter;

import java.io.Serializable;
import java.util.List;

/**
 * 开通会员页的价格列表
 */
public class GetSubscribeVipPage {
    private List<Price> normalVipPriceList;
    private List<Price> superVipPriceList;

    public List<Price> getNormalVipPriceList() {
        return normalVipPriceList;
    }

    public void setNormalVipPriceList(List<Price> normalVipPriceList) {
        this.normalVipPriceList = normalVipPriceList;
    }

    public List<Price> getSuperVipPriceList() {
        return superVipPriceList;
    }

    public void setSuperVipPriceList(List<Price> superVipPriceList) {
        this.superVipPriceList = superVipPriceList;
    }

    /**
     * One purchasable plan; it implements Serializable on its own even though the outer class does
     * not, so a single Price can be stored or passed where Serializable is required.
     */
    public static class Price implements Serializable {
        private int id;
        private String priceDesc;
        private int monthCount;
        /**
         * The discount and original prices are independent int fields; nothing here checks that
         * one is lower than the other, and both read 0 if never set.
         */
        private int discountPrice;
        private int originalPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public int getMonthCount() {
            return monthCount;
        }

        public void setMonthCount(int monthCount) {
            this.monthCount = monthCount;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }
    }
}
