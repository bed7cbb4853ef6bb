package com.weibo.renren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.renren.view.AuthorizationCallback;

public final class AuthorizationHelper
{

	/**
	 * An already-authorized session is returned at once through the callback. Otherwise the helper
	 * launches the invisible BlockActivity.
	 */
	public static synchronized void authorize(Renren renren, Activity context, String as[], AuthorizationCallback authorizationcallback)
	{
		if(renren.isAuthorized()) {
			if(authorizationcallback != null)
			{
				Bundle bundle = new Bundle();
				bundle.putString("session_key", renren.getSessionKey());
				bundle.putString("access_token", renren.getAccessToken());
				bundle.putLong("user_id", renren.getUserId());
				authorizationcallback.onComplete(bundle);
			}
		} else {
			// Kept static because BlockActivity reads it.
			AuthorizationHelper.renren = renren;
			// startActivityForResult delivers a result only for a non-negative request code.
			int i = Math.abs((int)System.currentTimeMillis());
			Intent intent = new Intent(context, AuthorizationHelper$BlockActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putStringArray("permissions", as);
			intent.putExtras(bundle1);
			context.startActivityForResult(intent, i);
		}
	}

	static Renren renren;
}
