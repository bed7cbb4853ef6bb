// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), whose old share API no registry
// serves. A request to post a multi-part message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
