/*
 * Groups a coin balance, a total count and a list of spending entries; the balance is kept as a
 * String, and each entry is the nested ConsumeRecord with pay type, date and amount also stored as
 * strings.
 */
package com.brinevik.cmdm.entity.my.wallet;

import java.util.List;

/**
 * 漫币消费记录
 */
public class ManbiConsumptionRecord {
    private String coins;
    private int total;
    private List<ConsumeRecord> consumeHistoryList;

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

    public List<ConsumeRecord> getConsumeHistoryList() {
        return consumeHistoryList;
    }

    public void setConsumeHistoryList(List<ConsumeRecord> consumeHistoryList) {
        this.consumeHistoryList = consumeHistoryList;
    }

    /**
     * Inside this class the name ConsumeRecord refers to this nested type, which hides the
     * package-level ConsumeRecord; code elsewhere must write ManbiConsumptionRecord.ConsumeRecord
     * to reach it.
     */
    public static class ConsumeRecord {
        private String payType;
        private String date;
        private String num;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
