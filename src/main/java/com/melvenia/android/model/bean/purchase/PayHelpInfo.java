/*
 * Offers two plain holders of string parameters, for a pay-for-content request and a reward
 * request.
 */
package com.melvenia.android.model.bean.purchase;

public class PayHelpInfo {
    /**
     * The holders are non-static inner classes, so each must be created through an outer
     * PayHelpInfo. These factory methods return a new instance on each call with every field set
     * to an empty string.
     */
    public TcOrUcPaymentForOrderOpus getTcOrUcPaymentForOrderOpus() {
        return new TcOrUcPaymentForOrderOpus();
    }

    public RewardOpus getRewardOpus() {
        return new RewardOpus();
    }

    public class TcOrUcPaymentForOrderOpus {
        public String email = "";
        public String productId = "";
        public String contentId = "";
        public String cpId = "";
        public String price = "";
    }

    public class RewardOpus {
        public String channelId = "";
        public String opusId = "";
        public String fee = "";
        public String times = "";
        public String payType = "";
        public String propsId = "";
        public String propsDesc = "";
    }
}
