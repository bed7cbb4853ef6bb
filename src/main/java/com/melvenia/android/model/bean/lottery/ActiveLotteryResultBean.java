/*
 * Carries the outcome of one activity lottery draw as bound from JSON: whether a prize was won,
 * the messages and links to show, and the draws left by source. isUserAwards reads the won flag,
 * while getLotteryCount and getLotteryType use the same rules as ActiveLotteryCountBean.
 */
package com.melvenia.android.model.bean.lottery;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * @Description:活动抽奖，抽奖结果bean
 */

public class ActiveLotteryResultBean extends BaseBean {
    @JsonProperty("lottery_result_url")
    public String lotteryResultUrl = "";

    @JsonProperty("is_awards")
    public int isAwards = 0;

    @JsonProperty("result_msg")
    public String resultMsg = "";

    @JsonProperty("result_tip")
    public String resultTip = "";

    @JsonProperty("active_url")
    public String activeUrl = "";

    @JsonProperty("active_title")
    public String activeTitle = "";

    @JsonProperty("announcement")
    public String announcement = "";

    @JsonProperty("lottery_login_count")
    public int lotteryLoginCount = 0;

    @JsonProperty("lottery_order_count")
    public int lotteryOrderCount = 0;

    @JsonProperty("lottery_share_count")
    public int lotteryShareCount = 0;

    public boolean isUserAwards(){
        // Only the exact value 1 means a prize; 0, 2 or any other value reads as no prize.
        return isAwards == 1;
    }

    public int getLotteryCount(){
        return lotteryLoginCount+lotteryOrderCount+lotteryShareCount;
    }

    // 2: login, 3: order, 4: share
    public int getLotteryType(){
        // Priority is login, then order, then share; 0 means no count is positive.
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
