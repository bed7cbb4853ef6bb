// Stand-in for the Renren Connect API (the social network cannot be had): nobody can sign in
// (authorization is refused), and every request answers failure; nothing is sent to Renren.
package com.weibo.renren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.weibo.renren.view.AuthorizationCallback;

/**
 * The Renren client: the app's keys and the signed-in user's session. Parcelable so that it
 * can be handed to the authorization and request screens.
 */
public class Renren implements Parcelable {
	public static final String RENREN_LABEL = "renren";

	private final String apiKey;
	private final String secret;
	private final String appId;
	private String accessToken;
	private String sessionKey;
	private long userId;
	private Activity activity;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.apiKey = apiKey;
		this.secret = secret;
		this.appId = appId;
	}

	Renren(Parcel in) {
		apiKey = in.readString();
		secret = in.readString();
		appId = in.readString();
		accessToken = in.readString();
		sessionKey = in.readString();
		userId = in.readLong();
	}

	/** binds the client to the activity that now hosts the authorization */
	public void attach(Activity activity) {
		this.activity = activity;
	}

	public boolean isLoggedIn() {
		return accessToken != null && accessToken.length() > 0;
	}

	public boolean isAuthorized() {
		return isLoggedIn() && sessionKey != null && sessionKey.length() > 0;
	}

	public void authorize(Activity activity, AuthorizationCallback callback) {
		authorize(activity, null, callback);
	}

	/** Renren cannot be reached: the sign-in is refused and the user stays signed out. */
	public void authorize(Activity activity, String[] permissions, AuthorizationCallback callback) {
		attach(activity);
		if (callback != null) {
			callback.onError("not signed in: Renren is unavailable");
		}
	}

	/** result of an authorization page; the stand-in opens none, so there is nothing to take */
	public void onAuthorizeResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle values = data.getExtras();
			if (values != null && resultCode == Activity.RESULT_OK) {
				accessToken = values.getString("access_token");
				sessionKey = values.getString("session_key");
				userId = values.getLong("user_id");
			}
		}
	}

	public void logout(Context context) {
		accessToken = null;
		sessionKey = null;
		userId = 0;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public long getUserId() {
		return userId;
	}

	/** the signed-in user's id, 0 when nobody is signed in */
	public long getCurrentUid() {
		return userId;
	}

	/** the user's head photo; Renren cannot be reached, so there is none */
	public static Bitmap getUserPhoto(long userId) {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(apiKey);
		dest.writeString(secret);
		dest.writeString(appId);
		dest.writeString(accessToken);
		dest.writeString(sessionKey);
		dest.writeLong(userId);
	}

	public static final Creator<Renren> CREATOR = new Creator<Renren>() {
		@Override
		public Renren createFromParcel(Parcel source) {
			return new Renren(source);
		}

		@Override
		public Renren[] newArray(int size) {
			return new Renren[size];
		}
	};
}
