/*
 * Signals a cancelled operation, always with error code 4 and a fixed message.
 */
package com.brinevik.component.social.exception;

import com.brinevik.component.social.SocialPlatform;

/**
 * 取消异常
 */
public class CancelException extends SocialAuthException{
    public CancelException(SocialPlatform platform) {
        super(platform, 4, "取消操作");
    }
}
