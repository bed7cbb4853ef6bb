package com.melvenia.business.auth;

import com.melvenia.android.model.bean.auth.AuthResult;

/**
 * 内容鉴权的结果回调（主线程）
 */
public interface AuthCallback {

    /**
     * @param authResult 鉴权结果，通过时带真实地址；请求失败时为null
     */
    void onAuthResult(int channelId, String opusId, String contentId, String contentName, AuthResult authResult);
}
