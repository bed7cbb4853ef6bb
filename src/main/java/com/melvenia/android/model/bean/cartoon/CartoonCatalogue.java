/*
 * Catalogue response listing CartoonCatalogueItem entries through BaseListBean. It adds the view
 * type from the info key, a sort order that starts ascending, and a page counter that starts at 1.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.common.enums.OrderEnum;

/**
 * 描述：动漫目录Dto
 * 
 */
public class CartoonCatalogue extends BaseListBean<CartoonCatalogueItem> {

    public CartoonCatalogue() {
        super();
    }

    /**
     * 默认的时候升序排列
     */
    public OrderEnum orderEnum = OrderEnum.ASC;

    @JsonProperty("info")
    public CartoonViewType cartoonViewType;

    public int curPage = 1;
}
