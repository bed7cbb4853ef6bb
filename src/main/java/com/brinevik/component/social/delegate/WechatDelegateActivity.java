/*
 * Keeps one static slot for the delegate awaiting a WeChat reply: an instance started with a
 * delegate fills the slot, and one created without a delegate empties it and hands over the reply
 * intent.
 */
package com.brinevik.component.social.delegate;

import android.content.Context;
import android.os.Bundle;

/**
 * 承载微信SDK(WXEntryActivity继承它)调用的Activity: 承载动作时由它发出请求; 微信回复时启动
 * WXEntryActivity, 把回复交给等待回复的动作后关闭
 */
public class WechatDelegateActivity extends SocialActivity {

    /** 已向微信发出请求、等待回复的动作(同一时间只有一个) */
    private static ActivityDelegate waiting;

    public static void start(Context context, ActivityDelegate delegate) {
        start(context, WechatDelegateActivity.class, delegate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a pending id, super.onCreate has already called finish(), which does not stop
        // this method, so the reply is still delivered as requestCode 0 with RESULT_OK.
        if (getDelegate() != null) {
            waiting = getDelegate();
        } else if (waiting != null) {
            // 由微信启动, intent里是微信的回复
            ActivityDelegate answered = waiting;
            // The slot is cleared before the call, so a second reply cannot reach the same
            // delegate.
            waiting = null;
            answered.handleActivityResult(0, RESULT_OK, getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy clears the delegate, and it empties the slot only when
        // it still holds this activity's delegate.
        if (getDelegate() != null && getDelegate() == waiting) {
            waiting = null;
        }
        super.onDestroy();
    }
}
