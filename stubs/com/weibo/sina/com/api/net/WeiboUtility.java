// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL helpers of the API client.
 */
public class WeiboUtility {
	private static AuthorizationHeader authorization = new AuthorizationHeader();

	public static void setAuthorization(AuthorizationHeader header) {
		authorization = header;
	}

	public static AuthorizationHeader getAuthorization() {
		return authorization;
	}

	/** key=value pairs joined with &, both URL-encoded; null values are sent empty */
	public static String encodeUrl(RequestParams params) {
		if (params == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i > 0) {
				builder.append('&');
			}
			String value = params.getValue(i);
			builder.append(encode(params.getKey(i))).append('=').append(encode(value == null ? "" : value));
		}
		return builder.toString();
	}

	/** parameters of the url's query and fragment (the token redirect puts them after #) */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		if (url == null) {
			return values;
		}
		String rest = url;
		int query = rest.indexOf('?');
		int fragment = rest.indexOf('#');
		StringBuilder parameters = new StringBuilder();
		if (query >= 0) {
			parameters.append(rest.substring(query + 1, fragment > query ? fragment : rest.length()));
		}
		if (fragment >= 0) {
			if (parameters.length() > 0) {
				parameters.append('&');
			}
			parameters.append(rest.substring(fragment + 1));
		}
		for (String pair : parameters.toString().split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int equals = pair.indexOf('=');
			if (equals < 0) {
				values.putString(decode(pair), "");
			} else {
				values.putString(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
			}
		}
		return values;
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
