/*
 * Maps the login lottery reply's link, message and remaining draw count from JSON; the getter and
 * setter named for lottery_num read and write lottery_count.
 */
package com.melvenia.android.model.bean.lottery;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 *  抽奖次数信息类
 */

public class LoginLotteryNumInfo extends BaseBean {
    // json
    @JsonProperty("lottery_url")
    public String lottery_url = "";

    @JsonProperty("lottery_msg")
    public String lottery_msg = "";

    @JsonProperty("lottery_count")
    public int lottery_count = 0;

    public int getLottery_num() {
        return lottery_count;
    }

    public void setLottery_num(int lottery_count) {
        this.lottery_count = lottery_count;
    }
}
