/*
 * A category list response with the top-level categories under the list key, null if absent. The
 * constructor only runs BaseBean's.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：分类列表（一级分类，每个一级分类下带二级分类）
 */
public class CartoonClass extends BaseBean {

    @JsonProperty(value = "list")
    public ArrayList<CateGoryClassParent> list;

    public CartoonClass() {
        super();
    }
}
