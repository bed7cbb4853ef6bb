/*
 * Work detail response that also carries the catalogue entries through BaseListBean, plus the base
 * info, a class list and a user ID.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import java.util.ArrayList;

/**
 * 描述：动漫详情信息-带目录列表
 * 
 */
public class CartoonDetailInfoWithDirc extends BaseListBean<CartoonCatalogueItem> implements Cloneable {

    public CartoonDetailInfoWithDirc() {
        super();
    }

    @JsonProperty("info")
    public CartoonBaseInfo baseInfo ; // 包括简介，作者信息以及作品的一些属性

    @JsonProperty("class_list")
    public ArrayList<CartoonClassSecond> classesName ; //系列类型中类型的列表如爱情，科幻，魔幻等

    public String userId ; // 用户ID

    /**
     * Gives the copy its own baseInfo clone, so edits to it stay off the original; other fields
     * come as the superclass clone leaves them. baseInfo must be non-null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        CartoonDetailInfoWithDirc cartoonDetailInfo =
                (CartoonDetailInfoWithDirc) super.clone();
        cartoonDetailInfo.baseInfo = (CartoonBaseInfo)baseInfo.clone();
        return cartoonDetailInfo;
    }
}
