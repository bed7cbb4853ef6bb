/*
 * Reads notice settings by GET: the list of notice times, a system notice by channel and id, and a
 * subscription notice by id. Each method sets the inherited url field, prepares the helper and
 * headers, and maps the JSON reply into its bean.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.android.model.bean.setting.NoticeInfo;
import com.melvenia.android.model.bean.setting.NoticeTimeList;
import com.melvenia.android.model.bean.setting.SubscriptionNoticeInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.ServiceSettingsService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

public class ServiceSettingsDao extends BaseDao implements ServiceSettingsService {

	@Override
	public NoticeTimeList getNoticeTimeList() throws IOException {
		// A fixed URL with no arguments; the reply maps to NoticeTimeList.
		url = ApiUrls.NOTICE_TIME_LIST_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getNoticeTimeList:" + resultValue;
		return mapper.readValue(resultValue,NoticeTimeList.class);
	}
	
	@Override
	public NoticeInfo getSystemNoticeInfo(String channelId, String nid) throws IOException {
		// channelId and nid together select the system notice.
		url = ApiUrls.systemNoticeUrl(channelId, nid);
		String urlLog = "getSystemNoticeInfo:" + url;
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getSystemNoticeInfo:" + resultValue;
		return mapper.readValue(resultValue,NoticeInfo.class);
	}
	
	@Override
	public SubscriptionNoticeInfo getSubscriptionNoticeInfo(String sid) throws IOException {
		// A subscription notice needs only its sid.
		url = ApiUrls.subscriptionNoticeUrl(sid);
		String urlLog = "getSubscriptionNoticeInfo:" + url;
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getSubscriptionNoticeInfo:" + resultValue;
		return mapper.readValue(resultValue,SubscriptionNoticeInfo.class);
	}

}
