/*
 * Builds a user-management request with operation code "BD" that sends an RSA-encrypted login id,
 * an RSA-encrypted new phone number and a plain verification code. The GetRequest superclass
 * drives the call through fillParams and handleResponse.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;

import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.util.RsaUtil;

import org.apache.http.HttpResponse;

/**
 * 手机号修改对象
 */
public final class MsisdnChangeRequest extends GetRequest {

    private String newMsisdn = null;
    private String encNewMsisdn = null;
    private String validCode = null;
    private String loginId = null;
    private String encId = null;

    public MsisdnChangeRequest(final Context context, final String loginId,
            final String new_msisdn, final String validcode, final String appId) {
        super(context, "BD", ServerConfig.getUserManageUrl(), "UserManage", appId);
        this.loginId = loginId;
        // Encryption is done once here in the constructor, so fillParams only copies ready values
        // into params.
        encId = RsaUtil.getInstance(context).encrypt(loginId);
        newMsisdn = new_msisdn;
        encNewMsisdn = RsaUtil.getInstance(context).encrypt(newMsisdn);
        validCode = validcode;
    }

    /**
     * 设置请求参数信息
     */
    @Override
    protected final void fillParams() {
        params.put("encID", encId);
        params.put("encmsisdnNew", encNewMsisdn);
        params.put("validcode", validCode);
    }

    @Override
    protected final void handleResponse(HttpResponse response) {
        // Success or failure is judged only by the result code; the response carries no other data
        // to read.
        checkResultCode(response);
    }

    @Override
    protected final Boolean validate(String passid, String nonce,
            long lifetime, String btid, long sqn,
            String authHeader, String mac) {
        // Returns false for every argument set, so this request never accepts these authentication
        // values.
        return false;
    }
}
