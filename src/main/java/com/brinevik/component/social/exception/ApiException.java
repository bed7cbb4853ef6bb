/*
 * Exception type for platform API failures; each constructor passes its arguments unchanged to
 * SocialAuthException, so codes, message and cause follow that class's rules.
 */
package com.brinevik.component.social.exception;

import com.brinevik.component.social.SocialPlatform;

public class ApiException extends SocialAuthException {
    public ApiException(SocialPlatform platform, int errCode, int platformErrCode, String msg) {
        super(platform, errCode, platformErrCode, msg);
    }

    public ApiException(SocialPlatform platform, int errCode, String msg) {
        super(platform, errCode, msg);
    }

    public ApiException(SocialPlatform platform, int errCode, Throwable throwable) {
        super(platform, errCode, throwable);
    }
}
