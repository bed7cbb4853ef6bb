/*
 * Paged list reply on top of BaseBean: Jackson fills the page and line totals, a few text fields
 * and a list of items of type T.
 */
package com.melvenia.loginlib.loginsdk.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回的列表的基类
 * </p>
 *
 */
public class BaseListBean<T> extends BaseBean {

    @JsonProperty(value = "sum_page")
    public int sumPage = 0;// 总页数

    @JsonProperty(value = "sum_line")
    public int sumLine = 0;// 总条数

    @JsonProperty(value = "spell_check")
    public String spell_check = "";

    @JsonProperty(value = "title")
    public String title = "";

    @JsonProperty(value = "cost_total")
    public String cost_total = "";// 总费用

    /**
     * Has no default, so it stays null when the JSON lacks a list field; check it before
     * iterating.
     */
    @JsonProperty(value = "list")
    public ArrayList<T> list;// 数据集合

    @JsonProperty(value = "is_empty")
    public int is_empty;// 0:不为空  1：是空

    @JsonProperty(value = "timestamp")
    public long timestamp = 0;

}
