package com.weibo.renren.users;

import com.weibo.renren.common.ResponseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users' profiles returned by a users-info request: a JSON array of user objects.
 */
public class UsersInfoResponseBean extends ResponseBean {
	private String name;

	public UsersInfoResponseBean(String json) {
		try {
			JSONArray users = new JSONArray(json);
			if (users.length() > 0) {
				JSONObject first = users.getJSONObject(0);
				name = first.optString("name", null);
			}
		} catch (JSONException e) {
			name = null;
		}
	}

	/** name of the first user, null when none came back */
	public String getName() {
		return name;
	}
}
