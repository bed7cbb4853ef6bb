/*
 * Binds a single draw count from the lottery_num JSON key, with a plain getter and setter around
 * the public field.
 */
package com.melvenia.android.model.bean.lottery;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 *  抽奖次数信息类
 */

public class LotteryNum extends BaseBean {
    // json
    @JsonProperty("lottery_num")
    public int lottery_num = 0;

    public int getLottery_num() {
        return lottery_num;
    }

    public void setLottery_num(int lottery_num) {
        this.lottery_num = lottery_num;
    }
}
