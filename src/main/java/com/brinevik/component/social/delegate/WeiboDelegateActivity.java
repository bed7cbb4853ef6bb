/*
 * Starts the Weibo host activity through SocialActivity.start, which hands it the given delegate.
 */
package com.brinevik.component.social.delegate;

import android.content.Context;

/**
 * 承载微博SDK调用的Activity
 */
public class WeiboDelegateActivity extends SocialActivity {

    public static void start(Context context, ActivityDelegate delegate) {
        start(context, WeiboDelegateActivity.class, delegate);
    }
}
