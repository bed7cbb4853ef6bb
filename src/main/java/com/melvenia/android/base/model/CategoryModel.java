/*
 * Routes category-page requests to its own ChannelSource. Before doing so, it fills in the
 * category id given at construction whenever the caller's first parameter is null, empty or
 * absent.
 */
package com.melvenia.android.base.model;

import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 分类页面（BaseCategoryFragment、CartoonCategoryActivity、CommendationActivity）的请求：
 * <ul>
 * <li>20002 {分类id, 筛选条件, 页码, 每页条数}：分类作品的一页（BasePagingIndexBean&lt;CartoonItem&gt;）</li>
 * <li>10001 {分类id, 筛选条件, 关键字, 每页条数}：分类里的搜索结果</li>
 * </ul>
 * 参数中没有分类id时用构造时给的分类。
 */
public class CategoryModel extends ActionHandler {

    private final ChannelSource source = new ChannelSource();
    private final int categoryId;

    public CategoryModel(ActionDispatcher actionDispatcher, int categoryId) {
        super(actionDispatcher);
        this.categoryId = categoryId;
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        // The array is cloned so that writing the default id never changes the caller's array.
        // Null params become a one-element array.
        String[] request = params == null ? new String[] {""} : params.clone();
        if (request.length == 0 || request[0] == null || request[0].length() == 0) {
            // An empty array is replaced by a one-element array so that index 0 exists. For
            // example, params {"", "a=1", "2", "12"} with categoryId 5 become {"5", "a=1", "2",
            // "12"}.
            request = request.length == 0 ? new String[] {""} : request;
            request[0] = String.valueOf(categoryId);
        }
        switch (actionId) {
            case 20002:
                return source.classOpusList(request);
            case 10001:
                return source.search(request);
            default:
                return null;
        }
    }
}
