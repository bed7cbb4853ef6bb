/*
 * Sends one feedback message, with an email and the sicid value, as a POST and maps the JSON reply
 * to a BaseBean.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.FeedSubmitService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

public class FeedSubmitDao extends BaseDao implements FeedSubmitService {
	
	@Override
	public BaseBean feedSubmit(String content, String email, String sicid)
					throws IOException {
		// url is the field inherited from BaseDao. The helper and headers are prepared after it is
		// set, and params go onto the helper before the post.
		url = ApiUrls.FEED_SUBMIT_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		httpClientUtil.setParams(ApiUrls.feedSubmitParams(content, email, sicid));
		String resultValue = httpClientUtil.post(url);
		String resultLog = "feedSubmit:" + resultValue;
		
		return mapper.readValue(resultValue, BaseBean.class);
	}
}
