package com.weibo.renren.users;

/**
 * Request for users' profiles: the user ids and the fields wanted (comma-separated).
 */
public class UsersInfoRequestParam {
	private final String[] uids;
	private String fields;

	public UsersInfoRequestParam(String[] uids) {
		this.uids = uids;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}
}
