/*
 * Holds a command's parameter Bundle together with the callback that receives its result, so both
 * travel as one value; both fields are final and neither is checked for null.
 */
package com.cmcc.migusso.auth.command;

import android.os.Bundle;

import com.cmcc.migusso.service.AuthServiceCallback;

/**
 * 排队等待认证线程执行的一条命令：参数与结果回调
 */
public final class CommandRequest {

    private final Bundle params;
    private final AuthServiceCallback callback;

    public CommandRequest(Bundle params, AuthServiceCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public Bundle getParams() {
        return params;
    }

    public AuthServiceCallback getCallback() {
        return callback;
    }
}
