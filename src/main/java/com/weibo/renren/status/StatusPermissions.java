package com.weibo.renren.status;

/**
 * Permissions needed to publish a status.
 */
public final class StatusPermissions {
	public static final String[] REQUIRED = new String[] { "status_update" };

	private StatusPermissions() {
	}
}
