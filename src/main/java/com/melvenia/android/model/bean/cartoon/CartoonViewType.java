package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

/**
 * 分类构造Bean
 */

public class CartoonViewType {
    /**
     * 指示类型
     */
    @JsonKey(value = "view_type")
    public int viewType;

    /**
     * MenuType
     */
    @JsonKey(value = "menu_type")
    public String layoutType;

    /**
     * These defaults apply when the response lacks view_type or menu_type; layoutType is held as a
     * string.
     */
    public CartoonViewType() {
        super();
        this.viewType = -1;
        this.layoutType = "1";
    }

}
