/*
 * Work detail response holding the base info from the info key and its class list from list, both
 * null when their keys are missing.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

/**
 * 描述：动漫详情信息
 * 
 */
public class CartoonDetailInfo extends BaseBean {

    public CartoonDetailInfo() {
        super();
    }

    @JsonProperty("info")
    public CartoonBaseInfo baseInfo ;

    @JsonProperty("list")
    public ArrayList<CartoonClassSecond> classesName ;
}
