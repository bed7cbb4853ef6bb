/*
 * Gates proxied ActionCallback calls on login state: a call reaches the wrapped target when the
 * user is logged in or the method is not named action, and otherwise the action call is rerouted
 * to a login action built from the target and its first argument.
 */
package com.melvenia.app;

import android.content.Context;

import com.melvenia.common.util.NetworkInfoHelper;
import com.melvenia.common.enums.LoginState;
import com.melvenia.android.controller.ActionFactory;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ViewActionHandler;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

public class LoginInvocationHandler extends ActionInvocationHandler<ActionCallback> {
    private Context context;
 
    private ViewActionHandler viewHost;
 
    public LoginInvocationHandler(Context context, ViewActionHandler viewHost) {
        this.context = context;
        this.viewHost = viewHost;
    }
 
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result = null;
 
        String message = "isOnline:" + NetworkInfoHelper.getLoginStatus() + ", method.getName():" + method.getName();
        // Only a call named action is gated; other methods such as getActionId or actionBack reach
        // the target whatever the login state.
        if (NetworkInfoHelper.getLoginStatus() == LoginState.Login || !"action".equals(method.getName())) {
            try {
                // Any exception from the target is passed on to the caller.
                result = super.invoke(proxy, method, args);
            } catch (Throwable e) {
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                if (e instanceof Error) {
                    throw (Error) e;
                }
                // Checked throwables are wrapped, since a proxy may only throw the checked
                // exceptions the interface method declares.
                throw new UndeclaredThrowableException(e);
            }
        } else {
 
            // 未登录时拦截action调用，交给登录Action处理
            if (args != null && args.length > 0) {
                ActionFactory.createLoginAction(context, targetObject, args[0]).action(null);
            } else {
                ActionFactory.createLoginAction(context, targetObject, null).action(null);
            }
        }
 
        // An intercepted call returns null, as nothing reached the target.
        return result;
    }
}
