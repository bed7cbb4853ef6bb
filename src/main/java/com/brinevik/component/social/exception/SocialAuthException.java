/*
 * Base checked exception for the social module, carrying the platform, a module error code and an
 * optional platform-specific code. Constructors that take a Throwable use one fixed message and
 * keep the cause.
 */
package com.brinevik.component.social.exception;

import com.brinevik.component.social.SocialPlatform;

public class SocialAuthException extends Exception {
    private SocialPlatform platform;
    private int errCode;
    /**
     * Stays 0 unless the four-argument constructor sets it, so 0 means no platform code was
     * supplied.
     */
    private int platformErrCode = 0;

    public SocialAuthException(SocialPlatform platform, int errCode, int platformErrCode, String msg) {
        super(msg);
        this.platform = platform;
        this.errCode = errCode;
        this.platformErrCode = platformErrCode;
    }

    public SocialAuthException(SocialPlatform platform, int errCode, String msg) {
        super(msg);
        this.platform = platform;
        this.errCode = errCode;
    }

    public SocialAuthException(SocialPlatform platform, int errCode, Throwable throwable) {
        super("异常", throwable);
        this.platform = platform;
        this.errCode = errCode;
    }

    public SocialAuthException(SocialPlatform platform, Throwable throwable) {
        super("异常", throwable);
        this.platform = platform;
        // With no code given, 100 is used; SocialAction.handleException relies on this for any
        // exception thrown by an action.
        this.errCode = 100;
    }

    public int getErrCode() {
        return errCode;
    }

    public SocialPlatform getPlatform(){
        return this.platform;
    }

    public int getPlatformErrCode() {
        return platformErrCode;
    }
}
