package com.cmcc.migusso.auth.http;

import android.content.Context;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.Base64Util;
import com.cmcc.util.RsaUtil;

import org.apache.http.HttpResponse;

public final class NicknameRequest extends GetRequest {

    private String nickname;
    private String encNickname;
    private String loginId;
    private String encLoginId;

    public NicknameRequest(final Context context, final String paramString_loginid, final String paramString_nickname,final String appId) {
        super(context, "NS", ServerConfig.getUserManageUrl(), "UserManage",appId);
        loginId = paramString_loginid;
        encLoginId = RsaUtil.getInstance(context).encrypt(loginId);
        nickname = paramString_nickname;
        encNickname = Base64Util.encode(nickname);
    }

    /**
     * 设置请求参数信息
     */
    @Override
    protected final void fillParams() {
        params.put("encloginid", encLoginId);
        params.put("nickname", encNickname);
    }

    @Override
    protected final void handleResponse(HttpResponse response) {
        checkResultCode(response);
    }

	@Override
	protected final Boolean validate(String paramString_passid,
			String paramString_nonce, long paramlong_perexpire,
			String paramString_btid, long paramlong_sqn,
			String paramString_authheader, String paramString_mac) {
		return false;
	}
}
