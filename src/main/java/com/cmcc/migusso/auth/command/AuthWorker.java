/*
 * Interface for auth workers that take a Context, run Bundle requests reporting through an
 * AuthServiceCallback, and can be shut down.
 */
package com.cmcc.migusso.auth.command;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.service.AuthServiceCallback;

public interface AuthWorker {

    boolean isAlive();

    void attach(Context context);

    void execute(Bundle args, AuthServiceCallback callback);

    void shutdown();
}
