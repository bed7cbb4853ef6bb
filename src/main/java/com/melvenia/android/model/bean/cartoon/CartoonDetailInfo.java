package com.melvenia.android.model.bean.cartoon;

import json.annotation.JsonField;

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

    /**
     * Both fields start null until filled. The class list here is read from "list", not
     * "class_list".
     */
    @JsonField(name = "info")
    public CartoonBaseInfo baseInfo ;

    @JsonField(name = "list")
    public ArrayList<CartoonClassSecond> classesName ;
}
