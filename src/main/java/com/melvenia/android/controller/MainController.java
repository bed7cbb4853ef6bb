/*
 * Turns connectivity broadcasts into a dispatched action on the main page. start registers a
 * receiver once and dispatches the network-changed id right away, so the current state is handled
 * without waiting for a broadcast. The dispatcher must have that id registered with the callback
 * from getActionCallback, whose action runs BaseActivity's start-sync and stop-sync checks. stop
 * unregisters the receiver so a later start can register it again.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.melvenia.app.activity.ActionBase;

/**
 * 主页的网络状态控制：主页在时监听网络变化，每次变化作为action交给主页，
 * 由action在联网时提交待提交的签到、断网时停止提交。
 */
public class MainController {

    /** 网络状态变化的action id */
    public static final int ACTION_NETWORK_CHANGED = 10016;

    private final Context context;
    private final Activity activity;
    private final ActionDispatcher dispatcher;
    private final NetworkAction networkAction = new NetworkAction(ACTION_NETWORK_CHANGED);
    /**
     * Null while not listening; start and stop test it to avoid registering or unregistering
     * twice.
     */
    private BroadcastReceiver networkReceiver;

    public MainController(Context context, Activity activity, ActionDispatcher dispatcher) {
        this.context = context;
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    public ActionCallback<Object, Object> getActionCallback() {
        return networkAction;
    }

    /**
     * 开始监听网络（重复调用只注册一次），并按当前网络状态处理一次
     */
    public void start() {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // The broadcast intent is passed as the action parameter, though NetworkAction
                    // does not read it.
                    dispatcher.dispatchAction(ACTION_NETWORK_CHANGED, intent);
                }
            };
            activity.registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // Dispatched with a null parameter on every start call, even when the receiver was already
        // registered.
        dispatcher.dispatchAction(ACTION_NETWORK_CHANGED, null);
    }

    /**
     * 停止监听网络
     */
    public void stop() {
        if (networkReceiver != null) {
            try {
                activity.unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                // 已经注销
            }
            // Cleared even when unregistering threw, so the next start registers a new receiver.
            networkReceiver = null;
        }
    }

    public Context getContext() {
        return context;
    }

    private static class NetworkAction extends ActionBase<Object, Object> {

        NetworkAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            // Both checks run on every network change and on every start, in this order.
            BaseActivity.startSyncIfOnline();
            BaseActivity.stopSyncIfOffline();
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
        }
    }
}
