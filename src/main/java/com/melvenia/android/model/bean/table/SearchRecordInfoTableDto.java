/*
 * Search history entry: the term maps to JSON "recom_word" and addDate is stored locally.
 * getSearchWord and setSearchWord read and write recomWord under another name.
 */
package com.melvenia.android.model.bean.table;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchRecordInfoTableDto {

    //搜索词 对应接口参数名称
    @JsonProperty("recom_word")
    public String recomWord = "";

    //本地增加字段
    private String addDate = "";

    /**
     * 空实体构造函数
     */
    public SearchRecordInfoTableDto() {
    }

    /**
     * 带搜索词构造函数
     */
    public SearchRecordInfoTableDto(String str) {
        // Sets the term only; addDate stays "".
        this.recomWord = str;
    }

    /**
     * 获取搜索词
     */
    public String getSearchWord() {
        // Returns recomWord, which starts as "", not null.
        return recomWord;
    }

    /**
     * 设置搜索词
     */
    public void setSearchWord(String searchWord) {
        this.recomWord = searchWord;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

}
