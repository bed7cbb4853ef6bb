/*
 * Starts the QQ host activity through SocialActivity.start, which hands it the given delegate.
 */
package com.brinevik.component.social.delegate;

import android.content.Context;

/**
 * 承载QQ SDK调用的Activity
 */
public class QQDelegateActivity extends SocialActivity {

    public static void start(Context context, ActivityDelegate delegate) {
        start(context, QQDelegateActivity.class, delegate);
    }
}
