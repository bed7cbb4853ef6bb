// Stand-in for the pay SDK's user-experience agent (com.zendarel.uem.comm.AgentEngine), which no
// registry serves. It only records that it was started, with which context and secret; it
// collects and sends nothing.
package com.zendarel.uem.comm;

import android.content.Context;

public final class AgentEngine {

    private static final AgentEngine INSTANCE = new AgentEngine();

    private Context context;
    private String secret;
    private boolean started;

    private AgentEngine() {
    }

    public static AgentEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, String secret) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.secret = secret;
        this.started = true;
    }

    public synchronized void stop() {
        this.started = false;
        this.context = null;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized String getSecret() {
        return secret;
    }
}
