/*
 * Holds playback payment amounts, a message and flags, defaulting to zero or empty.
 */
package com.brinevik.cmdm.entity.player;

public class OpusPayInfo {
    /**原始金额、折扣金额、状态描述、花费类型、是否可使用手机支付**/
    public int origMoney = 0;
    public int discMoney = 0;
    public String orderMsg = "";
    public int spentType = 0;
    public int isMobilePay = 0;

    /**
     *
     * 判断是否可以使用手机支付
     * @return true,可用；false，不可用
     */
    public boolean isCanUserMobilePay() {
        // Only isMobilePay 1 returns true; the default 0 returns false.
        return isMobilePay == 1;
    }

}
