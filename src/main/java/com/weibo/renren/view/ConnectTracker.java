package com.weibo.renren.view;

/**
 * Told when the connect button signs the user in or out.
 */
public interface ConnectTracker {
	void onLogin();

	void onLogout();
}
