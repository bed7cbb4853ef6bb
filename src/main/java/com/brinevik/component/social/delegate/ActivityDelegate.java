/*
 * Contract for an object driven by a SocialActivity: it receives activity results, is attached to
 * and detached from that activity, and can be cancelled.
 */
package com.brinevik.component.social.delegate;

import android.content.Intent;

public interface ActivityDelegate<T extends SocialActivity> {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void attach(T activity);

    void detach(T activity);

    void cancel();
}
