/*
 * Requests a single sign-on token for the web pages, asking for it to stay valid for the given
 * number of minutes.
 */
package com.melvenia.android.model.service;

import com.melvenia.android.model.bean.pbs.SSOToken;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;

/**
 * 网页（PBS）单点登录的令牌（接口 sso_token，应答的 data 为 {resultCode, token, effectiveTime}）。
 * 请求失败时 resultCode 为null。
 */
public class SsoTokenService extends BaseDao {

    /**
     * @param effectiveMinutes 希望令牌有效的分钟数
     */
    public SSOToken requestToken(int effectiveMinutes) {
        ActionResult<SSOToken> result = getData("sso_token", SSOToken.class, "effective_time", effectiveMinutes);
        // Never returns null: a failed request yields an empty SSOToken. In both cases createTime
        // is set to the local time at which the call returns.
        SSOToken token = result.getData() != null ? result.getData() : new SSOToken();
        token.createTime = System.currentTimeMillis();
        return token;
    }
}
