package com.melvenia.android.model.bean.cartoon;

import json.annotation.JsonField;

/**
 * 描述：彩音排序规则
 * 
 */
public class CartoonClassFirst {

    /**
     * classId reads "parent_id" and className reads "value", not the keys their names suggest.
     */
    @JsonField(name = "parent_id")
    public String classId = "";

    @JsonField(name = "value")
    public String className = "";

    @JsonField(name = "input")
    public String param = "";

    public CartoonClassFirst() {
        super();
    }
}
