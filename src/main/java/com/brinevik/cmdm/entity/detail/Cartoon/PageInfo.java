/*
 * Describes how an episode list is split into pages: the total count, the page size and one Page
 * per page.
 */
package com.brinevik.cmdm.entity.detail.Cartoon;

import java.io.Serializable;
import java.util.List;

/**
 * 选集分页信息
 */
public class PageInfo implements Serializable {
    /**
     * Primitive, so it is 0 when unset.
     */
    private int totalCount;
    /**
     * No check here that it is positive; it is 0 when unset.
     */
    private int pageSize;
    /**
     * Null when never set; its length is stored apart from totalCount and pageSize.
     */
    private List<Page> pageData;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<Page> getPageData() {
        return pageData;
    }

    public void setPageData(List<Page> pageData) {
        this.pageData = pageData;
    }
}
