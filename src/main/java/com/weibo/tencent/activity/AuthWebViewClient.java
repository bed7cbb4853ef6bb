/*
 * Watches the authorization web view for the redirect back to the app. On a match it stops loading
 * and reads the parameters from the query or the fragment. With a token, it stores the token, open
 * id and expiry on the activity's oauthInfo and opens the share screen; without one, it shows a
 * failure toast. The auth screen is finished in both cases.
 */
package com.weibo.tencent.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.weibo.share.RedirectWebViewClient;

/**
 * 监视授权页跳回应用的地址：带有 access_token 时保存到授权信息并打开分享页，
 * 带有 error（例如用户未登录被拒绝）时提示并关闭.
 */
final class AuthWebViewClient extends RedirectWebViewClient {
	private final TencentAuthActivity activity;

	AuthWebViewClient(TencentAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean isRedirect(String url) {
		if (url == null) {
			return false;
		}
		// A null oauthInfo or an empty redirect URI skips the prefix test and falls through to the
		// parameter-name check below.
		String redirect = activity.oauthInfo == null ? null : activity.oauthInfo.getRedirectUri();
		if (!TextUtils.isEmpty(redirect) && url.startsWith(redirect)) {
			return true;
		}
		return url.contains("access_token=") || url.contains("error=");
	}

	@Override
	protected void handleRedirect(WebView view, String url) {
		view.stopLoading();
		// 参数可能在 ? 之后，也可能在 # 之后
		int start = url.indexOf('?');
		int hash = url.indexOf('#');
		// The parameters start at whichever of '?' or '#' comes first; with neither, the parameter
		// string is empty.
		if (start < 0 || (hash >= 0 && hash < start)) {
			start = hash;
		}
		// Any later '#' becomes '&' so the query and fragment merge: 'cb?x=1#access_token=t'
		// yields 'x=1&access_token=t'.
		String parameters = start < 0 ? "" : url.substring(start + 1).replace('#', '&');
		Uri uri = Uri.parse("oauth://redirect?" + parameters);
		String token = uri.getQueryParameter("access_token");
		if (!TextUtils.isEmpty(token)) {
			activity.oauthInfo.setAccessToken(token);
			String openId = uri.getQueryParameter("openid");
			if (openId != null) {
				activity.oauthInfo.setOpenId(openId);
			}
			String expiresIn = uri.getQueryParameter("expires_in");
			if (expiresIn != null) {
				activity.oauthInfo.setExpiresIn(expiresIn);
			}
			Intent intent = new Intent(activity, TencentShareActivity.class);
			// The original extras are carried on to the share screen along with the updated
			// oauthInfo.
			intent.putExtras(activity.getIntent());
			intent.putExtra("oauth", activity.oauthInfo);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity.getApplicationContext(), "腾讯微博授权失败", Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}
}
