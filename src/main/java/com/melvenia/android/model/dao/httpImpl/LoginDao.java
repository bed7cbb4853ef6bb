/*
 * Posts a login request built from the login type values and the device's onlyFlag, then maps the
 * JSON reply to LoginInfo through BaseDao's mapper.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.common.ApiUrls;
import com.brinevik.framwork.http.HttpClientUtil;
import com.brinevik.framwork.util.Logger;

import java.util.HashMap;

public class LoginDao extends BaseDao{
	public LoginInfo login(int type,int loginType,String onlyFlag) throws Exception
	{
		String url =ApiUrls.LOGIN_URL ;
		
		HttpClientUtil httpConn = new HttpClientUtil(false);
		HashMap<String, String> headernve = getHeaderMap(
				getAction(url), true);
		// only_flag is put into the map that getHeaderMap built before that map is passed to
		// setHeaders.
		headernve.put("only_flag", onlyFlag);
		httpConn.setHeaders(headernve);
		httpConn.addParams(ApiUrls.loginParams(type,loginType));

		String resultValue = httpConn.doPostRequest(url);
		Logger.info("resultValue", "login onlyFlag:" + url + "\\n"+onlyFlag);
		Logger.info("resultValue", "login onlyFlag:" + resultValue);	
		// A reply that is not valid LoginInfo JSON makes readValue throw, and the exception
		// reaches the caller.
		return mapper.readValue(resultValue, LoginInfo.class);
	}
}
