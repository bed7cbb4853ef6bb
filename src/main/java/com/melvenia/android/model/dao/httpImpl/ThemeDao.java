/*
 * Fetches one theme's details by GET and maps the JSON reply to ThemeDetailInfo through BaseDao's
 * shared helper and mapper.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.ThemeService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

public class ThemeDao extends BaseDao implements ThemeService {

	@Override
	public ThemeDetailInfo getBaseInfo(int channelId,String themeId) throws IOException {
		// The URL is built from themeId, and the helper and headers are prepared after it is set.
		url = ApiUrls.themeInfoUrl(themeId);
		initHttpClientUtil();  
		setHeaderMap(); 
		String resultValue = httpClientUtil.get(url);
		String urlLog = "getBaseInfo:" + url;
		String resultLog = "getBaseInfo:" + resultValue;
		return mapper.readValue(resultValue, ThemeDetailInfo.class);
	}

}
