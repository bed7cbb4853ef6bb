/*
 * Keeps a static weak reference to a Context so it does not stop collection; getContext returns
 * null before setContext or after the Context is collected.
 */
package com.melvenia.loginlib.loginsdk.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

public class AppContext {
	private static WeakReference<Context> sContextRef = null;
	
	public static void setContext(Context context) {
		sContextRef = new WeakReference<Context>(context);
	}
	
	public static Context getContext() {
		return sContextRef != null ? sContextRef.get() : null;
	}
}
