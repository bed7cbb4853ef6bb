package com.brinevik.component.social.delegate;

import android.content.Context;

/**
 * 承载微信SDK(WXEntryActivity继承它)调用的Activity
 */
public class WechatDelegateActivity extends SocialActivity {

    public static void start(Context context, ActivityDelegate delegate) {
        start(context, WechatDelegateActivity.class, delegate);
    }
}
