/*
 * Declares a paged search by a numeric type and a keyword string, returning a BaseListBean of
 * SearchResult, plus a read of the hot keyword list.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.search.HotKeyList;
import com.melvenia.android.model.bean.search.SearchResult;
import java.io.IOException;
import org.codehaus.jackson.type.TypeReference;

/**
 * SearchService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.SearchDao}）
 */
public interface SearchService {

    BaseListBean<SearchResult> search(int type, String keywords, int pageIndex, int pageSize) throws IOException;

    HotKeyList getHotKey() throws IOException;

}
