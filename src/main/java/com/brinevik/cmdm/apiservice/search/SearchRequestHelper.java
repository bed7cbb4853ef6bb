/*
 * Keeps recent search keywords in the local database, where each keyword appears at most once,
 * carrying the time it was last searched. It also sends suggestion, topic and user hint requests
 * through PostRequestBuild with no progress display. Saving deletes earlier rows for the same
 * keyword and then inserts a fresh row. Reading orders rows by search time, newest first, and caps
 * the count. The database work uses DatabaseManager's shared DAO session, while the network calls
 * use the Context given to the constructor.
 */
package com.brinevik.cmdm.apiservice.search;

import android.content.Context;

import com.brinevik.cmdm.db.dao.SearchHistoryDao;
import com.brinevik.cmdm.db.entity.SearchHistory;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.find.search.SearchList;
import com.brinevik.cmdm.entity.find.search.SuggestWordList;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.core.log.PrintLog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps local search history as SearchHistory rows in the search history table, and sends suggestion
 * and hint requests through PostRequestBuild.
 */
public class SearchRequestHelper {

    /**
     * Used only as the context for PostRequestBuild.create; the history methods do not touch it.
     */
    Context context;

    public SearchRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取历史关键词
     */
    public List<SearchHistory> getRecentHistory(int size) {
        // Sorts descending by searchTimeProperty and limits to size rows. For example, with five
        // saved keywords and size 3, the three most recently saved come back, newest first.
        return DatabaseManager.getInstance().getDaoSession().getSearchHistoryDao().queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.searchTimeProperty)
                .limit(size)
                .list();
    }

    /**
     * 保存搜索历史
     */
    public boolean saveSearchHistory(String key) {
        // 插入新的搜索记录
        try {
            // 插入历史记录
            SearchHistory searchHistory = new SearchHistory();
            // The key word set here is the value matched against keyWordProperty in the query below.
            searchHistory.setKeyWord(key);

            // 删除历史中key一致的记录
            SearchHistoryDao searchHistoryDao = DatabaseManager.getInstance().getDaoSession().getSearchHistoryDao();
            // Collects every row whose keyword equals the new one, so that repeated searches leave
            // a single row rather than duplicates.
            List<SearchHistory> existSearch = searchHistoryDao.queryBuilder()
                    .where(SearchHistoryDao.Properties.keyWordProperty.eq(searchHistory.getKeyWord()))
                    .list();

            // Each matching row is deleted by id before the new row is inserted. If the insert
            // then fails, those deletions are not undone.
            if (existSearch != null && existSearch.size() > 0) {
                for (int i = 0; i < existSearch.size(); i++) {
                    SearchHistory searchHistory1 = existSearch.get(i);
                    if (searchHistory1 != null) {
                        searchHistoryDao.deleteByKey(searchHistory1.getId());
                    }
                    PrintLog.i("搜索历史记录删除", "总条数==" + existSearch.size() + " 关键词：" + searchHistory1.getKeyWord());
                }

            }

            //然后添加
            searchHistory.setSearchTime(Long.valueOf(new Date().getTime()));// 时间
            // The time is set just before insert as milliseconds since the epoch, which is the
            // value getRecentHistory sorts on.
            long i = searchHistoryDao.insert(searchHistory);
            // insert returns the new row id. Only a positive id counts as success; otherwise, or
            // when any exception is caught, the method logs failure and returns false.
            if (i > 0) {
                PrintLog.i("插入搜索历史记录", "成功");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrintLog.i("插入搜索历史记录", "失败");
        return false;
    }


    /**
     * 清除搜索历史
     */
    public boolean clearSearchHistory() {
        // Starts true and flips to false only if getting the DAO or deleteAll throws.
        boolean isSuccess = true;
        try {
            SearchHistoryDao searchHistoryDao = DatabaseManager.getInstance().getDaoSession().getSearchHistoryDao();
            // Removes every history row, not only those beyond some limit.
            searchHistoryDao.deleteAll();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 请求智能联想接口
     */
    public void requestAutoSuggestion(String prefixKey, RequestListener requestListener) {
        // prefixKey is the only field sent, and the reply is parsed as SuggestWordList.
        HashMap<String, Object> params = new HashMap<>();
        params.put("prefixKey", prefixKey);
        PostRequestBuild.create(context)
                .setApiName("autoSuggestion")
                .setParamMap(params)
                .setParamClass(SuggestWordList.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 搜索话题
     */
    public void requestTopicHints(String hintKey, int pageNo, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hintKey", hintKey);
        // Page numbers are sent as strings here, while ConsumeHistoryApiHelper and
        // FriendAttentionApiHelper put Integer values in their maps.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        PostRequestBuild.create(context)
                .setApiName("hintTopic")
                .setParamMap(params)
                .setParamClass(SearchList.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 搜索好友
     */
    public void requestUserHints(String hintkey, int pageNo, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> params = new HashMap<>();
        // Uses the same hintKey, pageNo and pageSize fields as requestTopicHints, sent to hintUser
        // instead, and parsed as SearchList.
        params.put("hintKey", hintkey);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        PostRequestBuild.create(context)
                .setApiName("hintUser")
                .setParamMap(params)
                .setParamClass(SearchList.class)
                .setNeedProgress(false)
                .build(requestListener);
    }
}
