package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

/**
 * 排行榜 具体分类 单个数据model
 */
public class CartoonRankClassItem {
    /**
     * One entry of a rank group. classId is the value getParam places after the "=".
     */
    @JsonKey(value = "className")
    public String className;   // 分类名称
    @JsonKey(value = "classId")
    public String classId;     // 分类的ID
}
