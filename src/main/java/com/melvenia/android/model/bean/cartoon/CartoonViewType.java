/*
 * Holds a view type and a menu type, which default to -1 and the string 1 when JSON omits them.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 分类构造Bean
 */

public class CartoonViewType {
    /**
     * 指示类型
     */
    @JsonProperty("view_type")
    public int viewType;

    /**
     * MenuType
     */
    @JsonProperty("menu_type")
    public String layoutType;

    public CartoonViewType() {
        super();
        this.viewType = -1;
        this.layoutType = "1";
    }

}
