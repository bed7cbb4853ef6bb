/*
 * The picture-show list: the inherited CartoonItem list for the current category plus the category
 * tabs from tab_list. The tabs are null when the key is omitted.
 */
package com.melvenia.android.model.bean.pictureShow;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：图片秀列表（分类标签和当前分类的作品）
 */
public class PictureShowListBean extends BaseListBean<CartoonItem> {

    @JsonProperty(value = "tab_list")
    public ArrayList<PictureShowTabItem> tabList;
}
