/*
 * Holds a list of CategoryBean entries, which is null when never set.
 */
package com.brinevik.cmdm.entity.common;

import java.util.List;

public class CategoryList {
    private List<CategoryBean> categoryList;

    public List<CategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryBean> categoryList) {
        this.categoryList = categoryList;
    }
}
