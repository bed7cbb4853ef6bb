/*
 * One purchase record, built on CartoonItem so a consumption entry also carries that type's
 * fields. The extra fields are server strings that default to "" rather than null.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

/**
 * @Description:消费记录信息
 */
public class ExpenseRecordItem extends CartoonItem {
    /**
     * Server-side content ID, separate from any ID inherited from CartoonItem.
     */
    @JsonProperty("hw_content_id")
    public String hw_contentId = ""; // 服务器内容id
    @JsonProperty("single_name")
    public String singleName = ""; // 集名称
    @JsonProperty("price")
    public String opusPrice = ""; // 价格
    @JsonProperty("buy_type")
    public String buyType = ""; // 消费类型(订阅/点播/下载)
    @JsonProperty("buy_date")
    public String buyDate = ""; // 消费时间
    @JsonProperty("buy_way")
    public String buyWay = ""; // 消费方式

    @JsonProperty("wap_url")
    public String wapUrl = ""; // 资源的wap页面地址

}
