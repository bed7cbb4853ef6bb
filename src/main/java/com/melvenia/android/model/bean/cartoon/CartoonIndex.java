package com.melvenia.android.model.bean.cartoon;

import json.annotation.JsonField;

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

    /**
     * recom_list holds banner entries. Both lists start null.
     */
    @JsonField(name = "recom_list")
    public ArrayList<BannerInfo> reconList ;

    @JsonField(name = "list")
    public ArrayList<CartoonIndexItem> list ;
}
