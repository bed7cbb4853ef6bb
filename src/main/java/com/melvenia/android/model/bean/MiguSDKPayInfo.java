package com.melvenia.android.model.bean;

import common.json.annotation.field.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MiguSDKPayInfo extends BaseBean {
    private static final long serialVersionUID = 1L;
    //是否需要计费确认页
    @JsonField(name="is_show_confrim")
    public int is_show_confrim = 1;
    @JsonField(name="cpparam")
    public String cpparam;
    @JsonField(name="company_id")
    public String company_id;
    @JsonField(name="product_id")
    public String product_id;
    @JsonField(name="request_time")
    public String request_time;
    @JsonField(name="mobile")
    public String mobile;
    /**
     * Price is kept as a string; nothing here parses it as a number.
     */
    @JsonField(name="price")
    public String price;

    @JsonField(name="content_id")
    public String content_id;

    @JsonField(name="item_method")
    public String item_method;
    @JsonField(name="serial_number")
    public String serial_number;
    @JsonField(name="item_extends")
    public String item_extends;
    @JsonField(name="item_safe_level")
    public String item_safe_level;
}
