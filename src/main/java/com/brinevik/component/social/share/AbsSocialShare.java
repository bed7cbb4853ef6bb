/*
 * Base for platform share actions: it ties a SocialAction to ShareContent input and ShareSuccess
 * output, keeps that content for subclasses, and routes exceptions into the shared handleException
 * path.
 */
package com.brinevik.component.social.share;

import com.brinevik.component.social.delegate.SocialActivity;
import com.brinevik.component.social.internal.SocialAction;

public abstract class AbsSocialShare<Delegate extends SocialActivity> extends SocialAction<ShareContent, Delegate, ShareSuccess> {

    /** 分享内容(即构建器) */
    protected final ShareContent content;

    public AbsSocialShare(final ShareContent content) {
        super(content);
        this.content = content;
    }

    public ShareContent getContent() {
        return content;
    }

    /**
     * 以异常结束分享, 同handleException
     */
    protected void notifyException(Exception e) {
        handleException(e);
    }
}
