/*
 * A paged list response that also carries the server's current page and page size. hasNextPage
 * compares the current page with the inherited sumPage.
 */
package com.melvenia.android.model.bean;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 按页码索引分页的列表应答：除了列表本身，还带回服务器当前的页码
 * （分类作品列表、排行榜用它，客户端据此判断下一页）
 */
public class BasePagingIndexBean<T> extends BaseListBean<T> {

    @JsonProperty(value = "cur_page")
    public int curPage = 0;// 当前页码

    @JsonProperty(value = "page_size")
    public int pageSize = 0;// 每页条数

    /**
     * 是否还有下一页
     */
    public boolean hasNextPage() {
        // Example: curPage 2 with sumPage 3 gives true; curPage 3 with sumPage 3 gives false.
        return curPage < sumPage;
    }
}
