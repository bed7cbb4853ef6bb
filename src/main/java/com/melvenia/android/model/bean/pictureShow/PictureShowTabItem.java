/*
 * One picture-show category tab with its id and name, plus that tab's works. The works are read
 * from picture_list into pictureShowItemList and stay null if the key is absent.
 */
package com.melvenia.android.model.bean.pictureShow;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：图片秀的一个分类标签
 */
public class PictureShowTabItem implements Serializable {

    private static final long serialVersionUID = 3920318452097751163L;

    @JsonProperty(value = "tab_id")
    public String tabId = "";

    @JsonProperty(value = "tab_name")
    public String tabName = "";

    /** 该分类的图片作品 */
    @JsonProperty(value = "picture_list")
    public ArrayList<CartoonItem> pictureShowItemList;
}
