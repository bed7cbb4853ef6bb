/*
 * Bundles three balances, each wrapped in its own nested holder with a single num field; any of
 * the three holders is null when not set, so callers must check before reading num.
 */
package com.brinevik.cmdm.entity.my.wallet;

/**
 * 我的钱包：漫币、咪咕币、月票
 */
public class MyWallet {
    private MyCoins myCoins;
    private MyMiguCoins myMiguCoins;
    private MyMonthlyVote myMonthlyVote;

    public MyCoins getMyCoins() {
        return myCoins;
    }

    public void setMyCoins(MyCoins myCoins) {
        this.myCoins = myCoins;
    }

    public MyMiguCoins getMyMiguCoins() {
        return myMiguCoins;
    }

    public void setMyMiguCoins(MyMiguCoins myMiguCoins) {
        this.myMiguCoins = myMiguCoins;
    }

    public MyMonthlyVote getMyMonthlyVote() {
        return myMonthlyVote;
    }

    public void setMyMonthlyVote(MyMonthlyVote myMonthlyVote) {
        this.myMonthlyVote = myMonthlyVote;
    }

    public static class MyCoins {
        /**
         * This balance is a String, while the other two holders store an int, so code that
         * compares or formats them side by side has to convert this one.
         */
        private String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    public static class MyMiguCoins {
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class MyMonthlyVote {
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
