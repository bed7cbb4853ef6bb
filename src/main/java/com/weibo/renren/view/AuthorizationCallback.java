package com.weibo.renren.view;

import android.os.Bundle;

/**
 * Outcome of a Renren authorization.
 */
public interface AuthorizationCallback {
	/** @param values session_key, access_token and user_id of the signed-in user */
	void onComplete(Bundle values);

	void onError(String message);

	void onCancel();
}
