/*
 * Builds a user-management request with operation code "CP" that sends the login id unencrypted,
 * plus the old and new passwords, each RSA-encrypted once in the constructor. GetRequest then
 * calls fillParams to place them in params and handleResponse to check the result code.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.RsaUtil;

import org.apache.http.HttpResponse;

/**
 * 密码修改对象
 */
public final class PasswordChangeRequest extends GetRequest {

    private String encOldPassword = null;
    private String encNewPassword = null;
    private String msisdn = null;

    public PasswordChangeRequest(final Context context, final String loginId,
            final String oldpassword, final String newpassword,final String appId) {
        super(context, "CP", ServerConfig.getUserManageUrl(), "UserManage",appId);
        // The login id is stored as given and later sent under the "msisdn" key, so it is the only
        // value here that goes out unencrypted.
        msisdn = loginId;
        encOldPassword = RsaUtil.getInstance(context).encrypt(oldpassword);
        encNewPassword = RsaUtil.getInstance(context).encrypt(newpassword);
    }

    /**
     * 设置请求参数信息
     */
    @Override
    protected final void fillParams() {
        params.put("msisdn", msisdn);
        params.put("encoldpasswd", encOldPassword);
        params.put("encpasswd", encNewPassword);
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
		// False for every input.
		return false;
	}


}
