/*
 * Reports one share action to the server by POST, sending type, id, channel and sicid, and maps
 * the reply to a BaseBean status.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.ShareService;
import com.melvenia.common.ApiUrls;

import java.io.IOException;

public class ShareDao extends BaseDao implements ShareService {
	
	@Override
	public BaseBean shareSubmit(int type, String id, int channelId , int sicid)
					throws IOException {
		url = ApiUrls.SHARE_SUBMIT_URL;
		initHttpClientUtil();  
		setHeaderMap(); 
		// All four arguments become POST parameters on the helper before the post.
		httpClientUtil.setParams(ApiUrls.shareSubmitParams(type, id, channelId , sicid));
		String resultValue = httpClientUtil.post(url);
		return mapper.readValue(resultValue, BaseBean.class);
	}
}
