// Stand-in for the Tencent QQ open SDK (com.tencent.connect.UserInfo), which no registry serves.
// Reading the QQ profile needs Tencent's server: without a valid session the listener gets an
// error; with one, it gets an error that the server cannot be reached.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(100030, "session invalid", null));
        } else {
            listener.onError(new UiError(-2, "network unreachable", null));
        }
    }
}
