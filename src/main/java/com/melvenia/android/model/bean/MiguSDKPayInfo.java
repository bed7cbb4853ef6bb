/*
 * Payment request bean bound by Jackson. Every value except is_show_confrim arrives as a string,
 * including price and request_time, so no numeric parsing is done here. is_show_confrim stays 1
 * when its key is absent.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MiguSDKPayInfo extends BaseBean {
    private static final long serialVersionUID = 1L;
    //是否需要计费确认页
    @JsonProperty("is_show_confrim")
    public int is_show_confrim = 1;
    @JsonProperty("cpparam")
    public String cpparam;
    @JsonProperty("company_id")
    public String company_id;
    @JsonProperty("product_id")
    public String product_id;
    @JsonProperty("request_time")
    public String request_time;
    @JsonProperty("mobile")
    public String mobile;
    /**
     * price is held as the text sent by the server, not as a number.
     */
    @JsonProperty("price")
    public String price;

    @JsonProperty("content_id")
    public String content_id;

    @JsonProperty("item_method")
    public String item_method;
    @JsonProperty("serial_number")
    public String serial_number;
    @JsonProperty("item_extends")
    public String item_extends;
    @JsonProperty("item_safe_level")
    public String item_safe_level;
}
