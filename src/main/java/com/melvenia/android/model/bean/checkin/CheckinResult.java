/*
 * Result of a check-in call, bound from JSON: the lottery ticket count and the subscription state.
 */
package com.melvenia.android.model.bean.checkin;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class CheckinResult extends BaseBean {
    /** 抽奖券数量 */
    @JsonProperty("lottery_num")
    public int lotteryNum = 0;
    /** 订阅状态，1 表示已订阅 */
    @JsonProperty("is_ordered")
    public int isOrdered = 0;


    /**
     * Any value other than 1, including the default 0, reads as false.
     */
    public boolean getIsOrdered()
    {
    	return isOrdered == 1;
    }
    
}
