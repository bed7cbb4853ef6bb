/*
 * Fetches a page of information items and a single information detail by GET. Both use BaseDao's
 * shared url field, helper and mapper, and each JSON reply is mapped to its bean.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.information.InformationDetail;
import com.melvenia.android.model.bean.information.InformationItem;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.InformationService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

public class InformationDao extends BaseDao implements InformationService {

	@Override
	public BaseListBean<InformationItem> getInformationList(String channelId, int PageIndex,
			int PageSize) throws IOException {
		// Channel, page index and page size all go into the query URL; nothing is posted.
		url = ApiUrls.informationListUrl(channelId, PageIndex, PageSize);
		initHttpClientUtil();  
		setHeaderMap(); 
		
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getInformationList:" + resultValue;
		
		// TypeReference keeps the element type, so each list entry becomes an InformationItem.
		return mapper.readValue(resultValue,new TypeReference<BaseListBean<InformationItem>>() {});
	}

	@Override
	public InformationDetail getInformationDetail(String channelId, String contentid) throws IOException {
		// The detail is addressed by channel and content id together, and the reply maps to one
		// InformationDetail.
		url = ApiUrls.informationDetailUrl(channelId, contentid);
		initHttpClientUtil();  
		setHeaderMap();
		
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getInformationDetail:" + resultValue;
		
		return mapper.readValue(resultValue,InformationDetail.class);
	}


}
