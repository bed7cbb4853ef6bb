/*
 * Starts an authorization flow for a client object. If the client is already authorized, the
 * session key, access token and user id go straight to the callback. Otherwise the client is put
 * in a static field and a hidden BlockActivity is launched, which runs the client's authorize call
 * and passes activity results back to it. The activity saves the static field into its instance
 * state and restores it, so the flow survives the activity being recreated.
 */
package com.weibo.renren;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.weibo.renren.view.AuthorizationCallback;

public final class AuthorizationHelper
{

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
			AuthorizationHelper.renren = renren;
			// The request code comes from the current time and is made non-negative with Math.abs.
			int i = Math.abs((int)System.currentTimeMillis());
			Intent intent = new Intent(context, BlockActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putStringArray("permissions", as);
			intent.putExtras(bundle1);
			context.startActivityForResult(intent, i);
		}
	}

	static Renren renren;

	public static final class BlockActivity extends Activity
	{

		protected final void onCreate(Bundle bundle)
		{
			super.onCreate(bundle);
			if(bundle != null)
			{
				// When the activity is recreated, the client is read back from the saved state and
				// attached to the new activity.
				AuthorizationHelper.renren = (Renren)bundle.getParcelable("renren");
				AuthorizationHelper.renren.attach(this);
			}
			// The activity stays invisible and only hosts the authorization flow.
			setVisible(false);
			String as[] = getIntent().getExtras().getStringArray("permissions");
			AuthorizationHelper.renren.authorize(this, as, new PermissionCallback(this));
		}

		protected final void onRestoreInstanceState(Bundle bundle)
		{
			if(AuthorizationHelper.renren == null)
			{
				AuthorizationHelper.renren = (Renren)bundle.getParcelable("renren");
				AuthorizationHelper.renren.attach(this);
			}
			super.onRestoreInstanceState(bundle);
		}

		protected final void onSaveInstanceState(Bundle bundle)
		{
			bundle.putParcelable("renren", AuthorizationHelper.renren);
			super.onSaveInstanceState(bundle);
		}

		protected final void onStart()
		{
			super.onStart();
		}

		protected final void onActivityResult(int i, int j, Intent intent)
		{
			// The result, with the request code chosen in authorize, is handed to the stored
			// client.
			AuthorizationHelper.renren.onAuthorizeResult(i, j, intent);
		}

		public final void onConfigurationChanged(Configuration configuration)
		{
			super.onConfigurationChanged(configuration);
		}
	}
}
