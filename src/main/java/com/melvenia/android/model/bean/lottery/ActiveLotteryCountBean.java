/*
 * Holds the server's counts of lottery draws earned by login, order and share, bound from JSON;
 * getLotteryCount adds them up and getLotteryType picks which source to draw from first.
 */
package com.melvenia.android.model.bean.lottery;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * @Description:活动抽奖，抽奖数量信息bean
 */

public class ActiveLotteryCountBean extends BaseBean {
    @JsonProperty("lottery_url")
    public String lotteryUrl = "";

    @JsonProperty("lottery_msg")
    public String lotteryMsg = "";

    @JsonProperty("lottery_login_count")
    public int lotteryLoginCount = 0;

    @JsonProperty("lottery_order_count")
    public int lotteryOrderCount = 0;

    @JsonProperty("lottery_share_count")
    public int lotteryShareCount = 0;

    public int getLotteryCount(){
        return lotteryLoginCount+lotteryOrderCount+lotteryShareCount;
    }

    // 2: login, 3: order, 4: share
    public int getLotteryType(){
        // Login is checked before order and share, so login 1 and order 2 yields 2; when no count
        // is positive it returns 0.
        if(lotteryLoginCount>0){
            return 2;
        }else if(lotteryOrderCount>0){
            return 3;
        }else if(lotteryShareCount>0){
            return 4;
        }
        return 0;
    }


}
