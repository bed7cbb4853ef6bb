/*
 * Extends BaseDao to reuse its URL building, headers and mapper for the exit page's recommendation
 * list. The network call stores the raw response body in DataStore only when the response reports
 * success. The key is built from the action, type and count. The fetch method parses that stored
 * body again, so it must use the same type and count to find it.
 */
package com.melvenia.android.model.remote;

import com.melvenia.android.cache.DataStore;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.http.HttpClientUtil;
import com.brinevik.pluginInterface.RecommendItem;

import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;

/**
 * 退出页面的推荐作品（接口 exit_recommend_list：type、count）。
 * requestRecommendList 向服务器请求并把应答存到本地；fetchRecommendList 只读本地存的上一次应答。
 */
public class ExitRecommendModel extends BaseDao {

    private static final String ACTION = "exit_recommend_list";

    /**
     * 向服务器请求推荐列表（结果的data为 BaseListBean&lt;RecommendItem&gt;），成功时存到本地
     */
    public ActionResult<BaseListBean<RecommendItem>> requestRecommendList(String type, int count) {
        String requestUrl = apiUrl(ACTION, "type", type, "count", count);
        try {
            // The inherited url field is set to this request's URL before the call.
            url = requestUrl;
            HttpClientUtil conn = new HttpClientUtil(false);
            // The headers are set on the connection before doGet, so the request carries the
            // action's headers.
            setHeaderMap(conn, ACTION, true);
            // A null body gives code 1 with no data, and nothing is stored.
            String body = conn.doGet(requestUrl);
            if (body == null) {
                return new ActionResult<BaseListBean<RecommendItem>>(1, "no response", null);
            }
            BaseListBean<RecommendItem> bean = parse(body);
            if (bean.isSuccess()) {
                // The raw body is stored rather than the bean, and only successful responses
                // replace the previous copy.
                DataStore.put(storeKey(type, count), body);
            }
            return new ActionResult<BaseListBean<RecommendItem>>(bean.resCode, bean.resMsg, bean);
        } catch (IOException e) {
            // Network and parse IOExceptions both become code 1 with the exception's message, and
            // nothing is stored.
            return new ActionResult<BaseListBean<RecommendItem>>(1, e.getMessage(), null);
        }
    }

    /**
     * 本地存的上一次推荐列表；没有时结果码为1
     */
    public ActionResult<BaseListBean<RecommendItem>> fetchRecommendList(String type, int count) {
        String body = DataStore.get(storeKey(type, count));
        if (body == null) {
            return new ActionResult<BaseListBean<RecommendItem>>(1, "no saved list", null);
        }
        try {
            // The stored copy was a success when saved, but its own code and message are still
            // passed on.
            BaseListBean<RecommendItem> bean = parse(body);
            return new ActionResult<BaseListBean<RecommendItem>>(bean.resCode, bean.resMsg, bean);
        } catch (IOException e) {
            return new ActionResult<BaseListBean<RecommendItem>>(1, e.getMessage(), null);
        }
    }

    private BaseListBean<RecommendItem> parse(String body) throws IOException {
        return mapper.readValue(body, new TypeReference<BaseListBean<RecommendItem>>() {
        });
    }

    private static String storeKey(String type, int count) {
        // The same type and count always give the same key; type "a" with count 6 gives
        // "exit_recommend_list|a|6", and a null type puts "null" in the key.
        return ACTION + "|" + type + "|" + count;
    }
}
