/*
 * Creates a login handler or a share content object for one platform, passing the context and the
 * platform straight to their constructors.
 */
package com.brinevik.component.social;

import android.content.Context;

import com.brinevik.component.social.login.LoginHandler;
import com.brinevik.component.social.share.ShareContent;

public class SocialFactory {

    public static LoginHandler createLogin(Context context, SocialPlatform platform) {
        return new LoginHandler(context, platform);
    }

    public static ShareContent createShare(Context context, final SocialPlatform platform) {
        return new ShareContent(context, platform);
    }

}
