// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered request parameters (a key may appear more than once).
 */
public class RequestParams {
	private final List<String> keys = new ArrayList<String>();
	private final List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int index) {
		return keys.get(index);
	}

	public String getValue(int index) {
		return values.get(index);
	}

	public String getValue(String key) {
		int index = keys.indexOf(key);
		return index < 0 ? null : values.get(index);
	}
}
