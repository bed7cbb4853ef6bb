package com.melvenia.android.model.bean.lottery;

import core.json.bind.annotation.JsonKey;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:登陆抽奖，剩余抽奖次数
 */

public class LoginLotteryResultInfo extends LoginLotteryNumInfo {
    /**
     * Inherits lottery_url, lottery_msg and lottery_count, so a draw result also carries the
     * remaining count.
     */
    @JsonKey(name="lottery_result_url")
    public String lottery_result_url = "";

    @JsonKey(name="result_msg")
    public String result_msg = "";

    @JsonKey(name="result_tip")
    public String result_tip = "";

    /**
     * Starts as an empty list rather than null.
     */
    @JsonKey(name="other_url_list")
    public List<LotteryCardInfo> other_url_list = new ArrayList<LotteryCardInfo>();

}
