package com.melvenia.android.model.bean.pictureShow;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：图片秀的一个分类标签
 */
public class PictureShowTabItem implements Serializable {

    private static final long serialVersionUID = 3920318452097751163L;

    @JsonProperty(value = "tab_id")
    public String tabId = "";

    @JsonProperty(value = "tab_name")
    public String tabName = "";
}
