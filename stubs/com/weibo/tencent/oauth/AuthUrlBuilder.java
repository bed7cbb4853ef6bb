// Stand-in for the Tencent Weibo open API (the social network cannot be had): sign-in is always
// refused and every share answers failure; nothing is sent to Tencent.
package com.weibo.tencent.oauth;

/**
 * Builds the page that the authorization web view loads. Tencent cannot be reached, so the page
 * is the app's own redirect with the refusal in its fragment, as the server sends it when the
 * user is not signed in: "#error=access_denied".
 */
public class AuthUrlBuilder {
	public static String buildUrl(OAuthInfo info) {
		String redirect = info == null ? "" : info.getRedirectUri();
		if (redirect == null || redirect.length() == 0) {
			redirect = "about:blank";
		}
		return redirect + "#error=access_denied&error_description=not+signed+in";
	}
}
