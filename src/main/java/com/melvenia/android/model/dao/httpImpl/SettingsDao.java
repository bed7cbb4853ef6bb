/*
 * Reads the user's message settings by GET and changes one channel's status by POST. Replies are
 * mapped through BaseDao's shared helper and mapper.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.setting.MessageSettingList;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.SettingsService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

public class SettingsDao extends BaseDao implements SettingsService {

	@Override
	public MessageSettingList getMessageSettingList() throws IOException {
		initHttpClientUtil();  
		setHeaderMap(); 
		// Here the url field is assigned after the helper and headers are prepared, and the GET
		// then uses that field.
		url = ApiUrls.MESSAGE_SETTING_LIST_URL;
		String resultValue = httpClientUtil.get(url);
		String resultLog = "getMessageSettingList:" + resultValue;
		return mapper.readValue(resultValue,MessageSettingList.class);
	}

	@Override
	public BaseBean updateMessageSetting(int channelId, int status) throws IOException {
		initHttpClientUtil();  
		setHeaderMap(); 
		httpClientUtil.setParams(ApiUrls.updateMessageSettingParams(channelId, status));
		// The post goes straight to the constant URL, so the inherited url field keeps whatever
		// value it held before.
		String resultValue = httpClientUtil.post(ApiUrls.UPDATE_MESSAGE_SETTING_URL);
		String resultLog = "updateMessageSetting:" + resultValue;
		return mapper.readValue(resultValue,BaseBean.class);
	}

}
