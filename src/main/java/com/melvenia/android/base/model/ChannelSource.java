/*
 * Wraps the channel endpoints as typed calls through the inherited getBean and postBean helpers,
 * mapping positional string arrays onto named query parameters. The class also holds state. index
 * records each section node's total page count and resets its batch page to 1. nextBatch reads and
 * advances those counters. The same instance must therefore serve index before nextBatch for
 * rotation to respect a section's page total.
 */
package com.melvenia.android.base.model;

import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonIndexItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonRankClassGroup;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道页面（首页、条漫、更新、最新、排行、分类）共用的请求
 */
public class ChannelSource extends BaseDao {

    /** "换一批"时各栏目当前的页码 */
    private final Map<String, Integer> batchPages = new HashMap<String, Integer>();
    /** 各栏目的总页数（首页结果里给出） */
    private final Map<String, Integer> sectionPages = new HashMap<String, Integer>();

    /**
     * 频道首页（接口 index：type=频道，page=页面）：广告位和各栏目
     */
    public ActionResult<CartoonIndex> index(String channelId, String page) {
        ActionResult<CartoonIndex> result = getBean("index", CartoonIndex.class, "type", channelId, "page", page);
        CartoonIndex index = result.getData();
        if (result.isSuccess() && index != null && index.list != null) {
            for (CartoonIndexItem item : index.list) {
                // Both maps are keyed by node id, so two sections with the same id overwrite each
                // other's entries.
                sectionPages.put(item.nodeId, item.sumPage);
                batchPages.put(item.nodeId, 1);
            }
        }
        return result;
    }

    /**
     * 栏目的作品（接口 node_opus_list）
     */
    public ActionResult<BaseListBean<CartoonItem>> nodeOpusList(String channelId, String nodeId, int page, String pageSize) {
        return getBean("node_opus_list", new TypeReference<BaseListBean<CartoonItem>>() {
        }, "category_id", channelId, "level", nodeId, "cur_page", page, "page_size", pageSize);
    }

    /**
     * 栏目"换一批"：依次取下一页，最后一页之后回到第一页
     */
    public ActionResult<BaseListBean<CartoonItem>> nextBatch(String channelId, String nodeId, String pageSize) {
        Integer current = batchPages.get(nodeId);
        Integer total = sectionPages.get(nodeId);
        // An unknown node starts at page 1. After index sets page 1 with total 3, successive calls
        // fetch 2, 3, 1, 2. A missing or non-positive total disables wrapping, so the page keeps
        // increasing.
        int next = current == null ? 1 : current + 1;
        if (total != null && total > 0 && next > total) {
            next = 1;
        }
        ActionResult<BaseListBean<CartoonItem>> result = nodeOpusList(channelId, nodeId, next, pageSize);
        // Counters advance only on success, so a failed call retries the same page next time. On
        // success the total is refreshed from the response's sumPage.
        if (result.isSuccess() && result.getData() != null) {
            batchPages.put(nodeId, next);
            sectionPages.put(nodeId, result.getData().sumPage);
        }
        return result;
    }

    /**
     * 频道的最新作品（接口 new_opus_list）
     */
    public ActionResult<BaseListBean<CartoonItem>> newOpusList(String channelId, String page, String pageSize) {
        return getBean("new_opus_list", new TypeReference<BaseListBean<CartoonItem>>() {
        }, "type", channelId, "cur_page", page, "page_size", pageSize);
    }

    /**
     * 排行的分类组（接口 rank_class_list）
     */
    public ActionResult<List<CartoonRankClassGroup>> rankClassGroups(String channelId) {
        ActionResult<BaseListBean<CartoonRankClassGroup>> result = getBean("rank_class_list",
                new TypeReference<BaseListBean<CartoonRankClassGroup>>() {
                }, "channel_id", channelId);
        // A missing list becomes an empty list, but the returned data is still null when the call
        // failed.
        List<CartoonRankClassGroup> groups = result.getData() != null && result.getData().list != null
                ? result.getData().list : new ArrayList<CartoonRankClassGroup>();
        return new ActionResult<List<CartoonRankClassGroup>>(result.code, result.message,
                result.isSuccess() ? groups : null);
    }

    /**
     * 排行（接口 rank_list）：参数依次为 频道、分类组、分类、排行方式或关键字、每页条数、页码
     */
    public ActionResult<BasePagingIndexBean<CartoonItem>> rankList(String[] params) {
        // Positions map in order onto channel_id, group_id, type, keyword, page_size and cur_page,
        // with "12" and "1" passed as the fallbacks for page size and page. client_type is always
        // sent as 1.
        return getBean("rank_list", new TypeReference<BasePagingIndexBean<CartoonItem>>() {
        }, "channel_id", param(params, 0, ""), "group_id", param(params, 1, ""), "type", param(params, 2, ""),
                "keyword", param(params, 3, ""), "page_size", param(params, 4, "12"), "cur_page", param(params, 5, "1"),
                "client_type", 1);
    }

    /**
     * 分类作品（接口 class_opus_list）：参数依次为 分类id、筛选条件、页码、每页条数
     */
    public ActionResult<BasePagingIndexBean<CartoonItem>> classOpusList(String[] params) {
        return getBean("class_opus_list", new TypeReference<BasePagingIndexBean<CartoonItem>>() {
        }, "category_id", param(params, 0, ""), "classes", param(params, 1, ""), "cur_page", param(params, 2, "1"),
                "page_size", param(params, 3, "12"));
    }

    /**
     * 在分类里按关键字搜索（接口 search）：参数依次为 分类id、筛选条件、关键字、每页条数
     */
    public ActionResult<BasePagingIndexBean<CartoonItem>> search(String[] params) {
        // cur_page is fixed at 1, so only the first page of matches is fetched. The category goes
        // out as type and the filter as classes.
        return getBean("search", new TypeReference<BasePagingIndexBean<CartoonItem>>() {
        }, "type", param(params, 0, ""), "classes", param(params, 1, ""), "keywords", param(params, 2, ""),
                "cur_page", 1, "page_size", param(params, 3, "12"));
    }

    /**
     * 记录频道的访问（接口 channel_visit），频道的"新"标记据此清除
     */
    public ActionResult<BaseBean> visit(String channelId) {
        // Unlike the other calls, this one goes out through postBean.
        return postBean("channel_visit", BaseBean.class, "channel_id", channelId);
    }
}
