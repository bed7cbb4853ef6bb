/*
 * One entry of the personal space. value is kept as a string, and isNew is an int flag read from
 * is_new that defaults to 0.
 */
package com.melvenia.android.model.bean.space;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：我的空间里的一项（积分、漫币、消费、评论……），type决定点击后打开的页面
 */
public class MyZoneItem implements Serializable {

    private static final long serialVersionUID = 1895230143245630116L;

    @JsonProperty(value = "type")
    public int type = 0;

    @JsonProperty(value = "name")
    public String name = "";

    @JsonProperty(value = "value")
    public String value = "";

    /** 是否有新内容 */
    @JsonProperty(value = "is_new")
    public int isNew = 0;
}
