/*
 * Jackson-bound sort rule with an ID from parent_id, a display value and an input parameter, each
 * defaulting to empty.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：彩音排序规则
 * 
 */
public class CartoonClassFirst {

    @JsonProperty("parent_id")
    public String classId = "";

    @JsonProperty("value")
    public String className = "";

    @JsonProperty("input")
    public String param = "";

    public CartoonClassFirst() {
        super();
    }
}
