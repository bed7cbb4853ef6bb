/*
 * Home page response for the cartoon channel: a banner list from recom_list and an item list from
 * list, both null when missing.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.favorite.BannerInfo;

import java.util.ArrayList;

/**
 * 描述：动漫首页
 * 
 */
public class CartoonIndex extends BaseBean {

    public CartoonIndex() {
        super();
    }

    @JsonProperty("recom_list")
    public ArrayList<BannerInfo> reconList ;

    @JsonProperty("list")
    public ArrayList<CartoonIndexItem> list ;
}
