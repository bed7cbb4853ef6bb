package com.brinevik.component.social.share;

import com.brinevik.component.social.delegate.SocialActivity;
import com.brinevik.component.social.internal.SocialAction;

/**
 * Share actions fix the input to ShareContent and the result to ShareSuccess; subclasses choose
 * the delegate activity.
 */
public abstract class AbsSocialShare<Delegate extends SocialActivity> extends SocialAction<ShareContent, Delegate, ShareSuccess> {

    public AbsSocialShare(final ShareContent content) {
        super(content);
    }
}
