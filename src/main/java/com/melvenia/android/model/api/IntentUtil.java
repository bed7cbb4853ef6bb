/*
 * Reads the MM-login flag from a launch Intent, and fetches MM banner info and an MM client token
 * from the server. Each network call builds its URL from an ApiUrls entry plus one query
 * parameter, then sends it as a non-CDN GET through a new BaseDao. Failures do not throw: the
 * banner call returns an ActionResult with code 1, and the token call returns null.
 */
package com.melvenia.android.model.api;

import android.content.Intent;

import com.melvenia.android.model.bean.MMBannerInfo;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.ApiUrls;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.annotate.JsonProperty;

import java.net.URLEncoder;

/**
 * MM商城相关：启动Intent中的MM登录标志，MM推广横幅信息，打开MM客户端用的令牌
 */
public class IntentUtil {

	/** 启动Intent中表示由MM商城登录启动的标志 */
	public static final String EXTRA_MM_LOGIN = "mIsMMLogin";

	/**
	 * A null Intent and a missing extra both read as false.
	 */
	public static boolean isMMLogin(Intent intent) {
		return intent != null && intent.getBooleanExtra(EXTRA_MM_LOGIN, false);
	}

	/**
	 * 取某类横幅的信息（服务器接口 mm_banner_info，参数 type）
	 */
	public ActionResult<MMBannerInfo> loadBannerInfo(int type) {
		try {
			MMBannerInfo info = new BaseDao().defaultGetWhitoutCDN(ApiUrls.getUrl("mm_banner_info") + "&type=" + type,
					MMBannerInfo.class);
			if (info != null) {
				// Stamps the requested type onto the bean so callers can tell which banner type
				// the result belongs to.
				info.type = type;
			}
			return ResponseBeanFactory.createResponseBean(info, info);
		} catch (Exception e) {
			// Any network or parse failure gives result code 1, the exception message and no data.
			return new ActionResult<MMBannerInfo>(1, e.getMessage(), null);
		}
	}

	/**
	 * 为手机号取打开MM客户端用的令牌（服务器接口 mm_token，参数 phone），失败时为null
	 */
	public String requestToken(String phone) {
		try {
			// A null phone is sent as an empty value, and URL-encoding keeps characters such as
			// '+' from breaking the query.
			TokenResult result = new BaseDao().defaultGetWhitoutCDN(
					ApiUrls.getUrl("mm_token") + "&phone=" + URLEncoder.encode(phone == null ? "" : phone, "UTF-8"),
					TokenResult.class);
			// A token is returned only when a response arrived and reports success; otherwise the
			// result is null, the same as for any exception.
			return result != null && result.isSuccess() ? result.token : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** 令牌应答 */
	public static class TokenResult extends BaseBean {
		@JsonProperty("token")
		public String token;
	}
}
