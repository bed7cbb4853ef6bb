/*
 * Wraps a single link entry from the other_url_list array of a lottery result.
 */
package com.melvenia.android.model.bean.lottery;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Description:抽奖有奖时，送积分卡的列表信息
 */

public class LotteryCardInfo {

    @JsonProperty("other_url")
    public String other_url = "";
}
