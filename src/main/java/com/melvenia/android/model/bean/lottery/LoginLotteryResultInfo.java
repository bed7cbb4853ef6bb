/*
 * Extends the login lottery count reply with the draw result's link, message and tip, plus a list
 * of extra card links.
 */
package com.melvenia.android.model.bean.lottery;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:登陆抽奖，剩余抽奖次数
 */

public class LoginLotteryResultInfo extends LoginLotteryNumInfo {
    @JsonProperty("lottery_result_url")
    public String lottery_result_url = "";

    @JsonProperty("result_msg")
    public String result_msg = "";

    @JsonProperty("result_tip")
    public String result_tip = "";

    /**
     * Starts as an empty list, so a reply without this key leaves it empty rather than null.
     */
    @JsonProperty("other_url_list")
    public List<LotteryCardInfo> other_url_list = new ArrayList<LotteryCardInfo>();

}
