/*
 * Callback with one no-argument onFinish method, for code that must be told when a finish happens.
 */
package com.melvenia.loginlib.loginsdk.iface;

public interface ActivityFinishListener {
	public void onFinish();
}
