/*
 * Fetches APK update info from the fixed update URL and maps the response text onto a
 * CheckApkUpdateInfo.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.common.ApiUrls;
import com.melvenia.android.model.bean.login.CheckApkUpdateInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.UpdateDataSource;

import java.io.IOException;

public class UpdateDao extends BaseDao implements UpdateDataSource {

	@Override
	public CheckApkUpdateInfo getUpdateInfo() throws IOException {
		// Stored in the inherited url field, which request then receives as its target.
		url = ApiUrls.CHECK_APK_UPDATE_URL;

		initHttpClientUtil();
		setHeaderMap();
		String responseText = httpClientUtil.request(url);
		return mapper.readValue(responseText, CheckApkUpdateInfo.class);
	}

}
