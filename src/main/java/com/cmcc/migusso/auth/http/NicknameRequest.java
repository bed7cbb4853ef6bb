/*
 * Builds a user-management request with operation code "NS" that sends an RSA-encrypted login id
 * and a new nickname encoded with Base64 rather than encrypted. The response is checked only
 * through checkResultCode.
 */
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

    public NicknameRequest(final Context context, final String loginId, final String nickname,final String appId) {
        super(context, "NS", ServerConfig.getUserManageUrl(), "UserManage",appId);
        this.loginId = loginId;
        encLoginId = RsaUtil.getInstance(context).encrypt(loginId);
        this.nickname = nickname;
        // The nickname is sent Base64-encoded, so the "nickname" parameter holds encoded text, not
        // the raw name.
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
	protected final Boolean validate(String passid,
			String nonce, long lifetime,
			String btid, long sqn,
			String authHeader, String mac) {
		// Always false, whatever arguments arrive.
		return false;
	}
}
