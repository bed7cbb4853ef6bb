// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), whose old share API no registry
// serves. Receivers of share answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
