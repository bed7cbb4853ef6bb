// Stand-in for the Tencent Weibo open API (the social network cannot be had): sign-in is always
// refused and every share answers failure; nothing is sent to Tencent.
package com.weibo.tencent.oauth;

import java.io.Serializable;

/**
 * The app's OAuth 2 registration and, once granted, the user's token.
 */
public class OAuthInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String clientId = "";
	private String redirectUri = "";
	private String accessToken = "";
	private String openId = "";
	private String expiresIn = "";

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
