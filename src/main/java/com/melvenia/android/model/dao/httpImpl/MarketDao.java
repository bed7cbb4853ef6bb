/*
 * Fetches a page of market software entries by GET and records one software download by POST. Each
 * method maps its JSON reply to a bean through BaseDao's shared helper and mapper.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.market.MarketSoftList;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.MarketService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

public class MarketDao extends BaseDao implements MarketService {

	@Override
	public MarketSoftList getMarketSoftList(int pageIndex, int pageSize)throws IOException {
		// Page index and size are carried in the URL, and the reply maps to one MarketSoftList.
		url = ApiUrls.marketSoftListUrl(pageIndex, pageSize);
		initHttpClientUtil();
		setHeaderMap(); 
		String urlLog = "getMarketSoftList url:" + url; 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getMarketSoftList resultValue : " + resultValue;
		return mapper.readValue(resultValue,MarketSoftList.class);
	}
	
	@Override
	public BaseBean addDownloadHistory(String softId)throws IOException {
		url = ApiUrls.ADD_DOWNLOAD_HISTORY_URL;
		String urlLog = "addDownloadHistory url:" + url; 
		initHttpClientUtil();
		setHeaderMap(); 
		// Only softId is posted, and the reply is read as the common BaseBean status.
		httpClientUtil.setParams(ApiUrls.downloadHistoryParams(softId));
		String resultValue = httpClientUtil.post(url);
		String resultLog = "addDownloadHistory resultValue : " + resultValue;
		return mapper.readValue(resultValue,BaseBean.class);
	}
}
