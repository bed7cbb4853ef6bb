/*
 * Lists the recharge tiers offered to the user together with a hint string; each tier is a nested
 * CoinsPrice with an int id and string coin count, price and discount.
 */
package com.brinevik.cmdm.entity.my.wallet;

import java.util.List;

/**
 * 漫币充值档位
 */
public class ManbiRecharge {
    private String hint;
    private List<CoinsPrice> coinsPriceList;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<CoinsPrice> getCoinsPriceList() {
        return coinsPriceList;
    }

    public void setCoinsPriceList(List<CoinsPrice> coinsPriceList) {
        this.coinsPriceList = coinsPriceList;
    }

    public static class CoinsPrice {
        /**
         * priceId is the only int field of a tier; it reads 0 when never set, so a tier whose id
         * is 0 looks the same as one with no id.
         */
        private int priceId;
        private String coinsNum;
        /**
         * Coin count, price and discount are kept as strings and are not parsed or checked here.
         */
        private String price;
        private String discount;

        public int getPriceId() {
            return priceId;
        }

        public void setPriceId(int priceId) {
            this.priceId = priceId;
        }

        public String getCoinsNum() {
            return coinsNum;
        }

        public void setCoinsNum(String coinsNum) {
            this.coinsNum = coinsNum;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
