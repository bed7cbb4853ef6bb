/*
 * Wraps the content_auth server action. The synchronous authenticate builds the request from
 * channel, opus, content and purpose, and isPassed decides success. The callback variant runs both
 * through AuthRequestManager so the outcome arrives on the main thread. A reply without a
 * non-empty url counts as failed.
 */
package com.melvenia.business.auth;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;

/**
 * 内容鉴权：向服务器确认用户能否观看/下载一集内容，通过时给出真实地址。
 * 未订购的收费内容不通过（订购走计费，计费不会成功）
 */
public class Authenticator extends BaseDao {

    /** 内容鉴权 */
    public static final String ACTION_CONTENT_AUTH = "content_auth";

    /** 鉴权用途：在线观看 */
    public static final int TYPE_PLAY = 1;
    /** 鉴权用途：下载 */
    public static final int TYPE_DOWNLOAD = 2;

    /**
     * 鉴权（后台线程调用）
     */
    public ActionResult<AuthResult> authenticate(int channelId, String opusId, String contentId, int type) {
        // Parameters go to getBean as alternating name and value pairs.
        return getBean(ACTION_CONTENT_AUTH, AuthResult.class, "channel_id", channelId, "opus_id", opusId,
                "content_id", contentId, "type", type);
    }

    /**
     * 鉴权通过：请求成功且给出了真实地址
     */
    public static boolean isPassed(ActionResult<AuthResult> result) {
        // Success alone is not enough; for example, a successful reply whose url is "" fails here.
        return result != null && result.isSuccess() && result.getData() != null
                && result.getData().url != null && result.getData().url.length() > 0;
    }

    /**
     * 在后台鉴权，结果在主线程交给callback（未通过或请求失败时authResult为null）
     */
    public void authenticate(final int channelId, final String opusId, final String contentId,
            final String contentName, final int type, final AuthCallback callback) {
        AuthRequestManager.submit(new AuthRequestManager.Request() {
            @Override
            public AuthResult execute() {
                ActionResult<AuthResult> result = authenticate(channelId, opusId, contentId, type);
                // Any result that does not pass, including a failed request, is reduced to null,
                // so the callback cannot tell the two apart.
                return isPassed(result) ? result.getData() : null;
            }

            @Override
            public void deliver(AuthResult authResult) {
                // A null callback still runs the request; only delivery is skipped. A
                // cancelRequests call before delivery also means the callback is never called.
                if (callback != null) {
                    callback.onAuthResult(channelId, opusId, contentId, contentName, authResult);
                }
            }
        });
    }
}
