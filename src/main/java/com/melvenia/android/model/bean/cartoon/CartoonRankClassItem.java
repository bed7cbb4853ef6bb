/*
 * One class entry of a ranking group: its display name and the ID that getParam appends.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 排行榜 具体分类 单个数据model
 */
public class CartoonRankClassItem {
    @JsonProperty("className")
    public String className;   // 分类名称
    @JsonProperty("classId")
    public String classId;     // 分类的ID
}
