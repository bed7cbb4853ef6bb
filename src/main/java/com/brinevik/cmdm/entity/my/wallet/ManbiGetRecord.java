/*
 * Mirrors the spending record for coin recharges: a String balance, an int total and a list of
 * nested GetRecord entries, each holding pay type, recharge date, apply and expiry times and an
 * amount.
 */
package com.brinevik.cmdm.entity.my.wallet;

import java.util.List;

/**
 * 漫币获得（充值）记录
 */
public class ManbiGetRecord {
    private String coins;
    private int total;
    private List<GetRecord> rechargeHistoryList;

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GetRecord> getRechargeHistoryList() {
        return rechargeHistoryList;
    }

    public void setRechargeHistoryList(List<GetRecord> rechargeHistoryList) {
        this.rechargeHistoryList = rechargeHistoryList;
    }

    public static class GetRecord {
        private String payType;
        /**
         * Every date and time here is an unparsed String, so any ordering or expiry comparison
         * needs to parse it first; the class itself does no such check.
         */
        private String rechargeDate;
        private String applyTime;
        private String expireTime;
        /**
         * The amount is also a String, so summing entries requires conversion, and a malformed
         * value would only fail at that point.
         */
        private String num;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getRechargeDate() {
            return rechargeDate;
        }

        public void setRechargeDate(String rechargeDate) {
            this.rechargeDate = rechargeDate;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
