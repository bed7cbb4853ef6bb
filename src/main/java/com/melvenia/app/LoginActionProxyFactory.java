/*
 * Wraps an action callback in a proxy whose calls go through LoginInvocationHandler, bound to the
 * given context and view host.
 */
package com.melvenia.app;

import android.content.Context;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ViewActionHandler;

public class LoginActionProxyFactory {

	public static ActionCallback createLoginAction(Context context,
			ViewActionHandler viewHost, ActionCallback a) {
		LoginInvocationHandler handler = new LoginInvocationHandler(context,
				viewHost);
		return (ActionCallback) handler.newProxy(a);
	}
}
