/*
 * Serves the recommendation home page's requests by action id. 10000 fetches a page of recmd_main
 * from the server, 50034 replays the copy cached under the recommendation URL, and 10005 returns
 * local watch history. A successful server answer is written to DataStore before it is returned,
 * and the cache read for 50034 depends on that. Any other id yields null.
 */
package com.melvenia.android.controller.recmd;

import com.melvenia.android.cache.DataStore;
import com.melvenia.android.model.bean.recommend.RecmdMainItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.WatchHistoryDao;
import com.melvenia.common.ApiUrls;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.http.HttpClientUtil;

/**
 * 推荐首页（RecmdActivity）的请求：
 * <ul>
 * <li>10000 {页码}：推荐首页（接口 recmd_main，RecmdMainItem），应答存入缓存（DataStore，键为推荐首页地址）</li>
 * <li>50034：缓存的推荐首页，没有时结果码为1</li>
 * <li>10005：最近看过的作品（本机的观看历史，各频道）</li>
 * </ul>
 * 其余请求没有结果。
 */
public class RecmdController extends ActionHandler {

    private final RecmdSource source = new RecmdSource();

    public RecmdController(ActionDispatcher actionDispatcher) {
        super(actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case 10000:
                return source.main(BaseDao.param(params, 0, "1"));
            case 50034: {
                // No cached copy gives code 1 with no data, so the caller can tell it apart from a
                // cached page returned with code 0.
                RecmdMainItem cached = DataStore.read(ApiUrls.getRecmdMainUrl(), RecmdMainItem.class);
                return cached == null ? new ActionResult<RecmdMainItem>(1, "no cache", null)
                        : new ActionResult<RecmdMainItem>(0, cached);
            }
            case 10005:
                return new ActionResult<Object>(0, new WatchHistoryDao().query(0));
            default:
                return null;
        }
    }

    /** 推荐首页接口 */
    private static class RecmdSource extends BaseDao {

        ActionResult<RecmdMainItem> main(String page) {
            try {
                // url is an inherited field set here before the request is made.
                url = apiUrl("recmd_main", "cur_page", page);
                HttpClientUtil conn = new HttpClientUtil(false);
                setHeaderMap(conn, "recmd_main", true);
                String body = conn.doGet(url);
                if (body == null) {
                    // No body is reported as code 1 without attempting to parse.
                    return new ActionResult<RecmdMainItem>(1, "no response", null);
                }
                RecmdMainItem item = mapper.readValue(body, RecmdMainItem.class);
                if (item.isSuccess()) {
                    // The raw body text is stored, keyed by the same URL that the 50034 branch
                    // reads.
                    DataStore.put(ApiUrls.getRecmdMainUrl(), body);
                }
                // The server code and message pass through unchanged; data is attached only on
                // success.
                return new ActionResult<RecmdMainItem>(item.resCode, item.resMsg, item.isSuccess() ? item : null);
            } catch (Exception e) {
                // Any failure, from network to JSON parsing, becomes code 1 with the exception
                // message.
                return new ActionResult<RecmdMainItem>(1, e.getMessage(), null);
            }
        }
    }
}
