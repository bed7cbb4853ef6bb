/*
 * Runs keyword searches and fetches the hot keyword list by GET. Replies are mapped through
 * BaseDao's shared helper and mapper.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.search.HotKeyList;
import com.melvenia.android.model.bean.search.SearchResult;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.SearchService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

public class SearchDao extends BaseDao implements SearchService {

	@Override
	public BaseListBean<SearchResult> search(int type, String keywords, int pageIndex, int pageSize)
					throws IOException {
		// Search type, keywords and paging values all go into the URL; nothing is posted.
		url = ApiUrls.searchUrl(type, keywords, pageIndex, pageSize);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "search:" + resultValue;
		// TypeReference keeps SearchResult as the list element type.
		return mapper.readValue(resultValue,new TypeReference< BaseListBean<SearchResult>>() {});
	}
	
	@Override
	public HotKeyList getHotKey() throws IOException {
		// Hot keys use a fixed URL and map to HotKeyList rather than to a BaseListBean.
		url = ApiUrls.HOT_KEY_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getHotKey:" + resultValue;
		return mapper.readValue(resultValue,HotKeyList.class);
	}

}
